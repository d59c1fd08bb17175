/*
 * Turns Facebook pages and the output of an injected page script into video download entries.
 * asyncOnVideoInfoPrepared reads the script's JSON array: when its first entry has a videoID, it
 * loads that watch page through FbFetch and keeps one result list per URL in dct_url_videos_ins;
 * otherwise it maps every entry to a model directly. handleHtml parses raw page HTML on a
 * background thread. It first gathers metadata from the VideoObject JSON block or from og meta
 * tags, then looks for stream URLs in embedded video data, falling back to a plain text scan, and
 * hands the list to an IOnFetchCompleted. onVideoInfoPrepared converts script JSON synchronously
 * into a new list. The async methods share mArrayVideoHistorys from the base class and clear it on
 * each call.
 */
package com.belraria.videodownloader.downloadutility.fetch;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.belraria.videodownloader.downloadutility.FbFetch;
import com.belraria.videodownloader.downloadutility.IOnFetchCompleted;
import com.belraria.videodownloader.utils.JsonToEntity;
import com.belraria.videodownloader.utils.StringUtils;
import com.belraria.videodownloader.utils.Utility;
import com.belraria.videodownloader.vo.VideoHistoryModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;

public class FetchFacebook extends IFetchFactory {
    @Override
    public String getJsFileName() {
        if (Utility.isFacebookStories(getOriginUrl())) {
            return "facebookstories.js";
        }
        return "facebook.js";
    }

    @Override
    public String getHomeUrl() {
        return "https://m.facebook.com";
    }

    @Override
    public void onStartJs() {

    }

    /**
     * cssQuery is pasted into an attribute selector, so "property=og:image" becomes
     * meta[property=og:image]. The method returns the content attribute of the first match, or ""
     * when no tag matches.
     */
    public static String getMetaByHtml(Document doc, String cssQuery) {
        String szContent = "";

        ArrayList<Element> elments = doc.select("meta[" + cssQuery + "]");
        if (elments.size() > 0) {
            Element e = elments.get(0);
            szContent = e.attr("content");
        }

        return szContent;
    }

    /**
     * Returns the text of the first title element, or "" when the page has none.
     */
    public static String getTitleByHtml(Document doc) {
        String szContent = "";

        ArrayList<Element> elments = doc.select("title");
        if (elments.size() > 0) {
            Element e = elments.get(0);
            szContent = e.text();
        }

        return szContent;
    }

    /**
     * The parsing runs in AsyncTask's background step, and the result reaches onFetchCompleted
     * through onPostExecute. Every entry built here copies the same page-level metadata (title,
     * user, thumbnail, duration) and differs only in URL and quality label.
     */
    public void handleHtml(final String szHtml, final String szOriginUrl, final IOnFetchCompleted onFetchCompleted) {
        new AsyncTask<Object, Object, ArrayList<VideoHistoryModel>>() {
            @Override
            public ArrayList<VideoHistoryModel> doInBackground(Object[] values) {
                ArrayList<VideoHistoryModel> videoList = new ArrayList<VideoHistoryModel>();

                try {
                    String szContent = "";
                    String szUserProfileUrl = "";
                    String szUserName="";
                    String szVideoUrl = "";
                    String szThumbUrl = "";
                    String szTitle = "";
                    String szVideoQuality = "";
                    int nDuration = 0;

                    //start to parse thumb from html
                    Pattern patternRegex = Pattern.compile("<meta property=\"og:image\" content=\"");
                    Matcher matcher = patternRegex.matcher(szHtml);
                    final int nStart = matcher.find() ? matcher.start() : -1;
                    if (nStart > 0) {
                        // The thumbnail URL ends at the first quote-slash-close after the tag. The
                        // spaced form is tried first, then the form without a space.
                        int nEndIndex = szHtml.indexOf("\" />", nStart);
                        if (nEndIndex == -1) {
                            nEndIndex = szHtml.indexOf("\"/>", nStart);
                        }

                        if (nEndIndex > nStart) {
                            // The +35 skips the 35-character prefix <meta property="og:image"
                            // content=" so the cut starts at the URL. Removing "amp;" turns &amp;
                            // back into &.
                            szThumbUrl = szHtml.substring(nStart + 35, nEndIndex).replace("amp;", "");
                        }
                    }

                    // Finds the start of the VideoObject JSON block. Its title, duration, URL,
                    // thumbnail and publisher take priority over the meta tags read in the else
                    // branch.
                    patternRegex = Pattern.compile("\\{\"\\u0040type\":\"VideoObject\"");
                    matcher = patternRegex.matcher(szHtml);

                    final int nStart1 = matcher.find() ? matcher.start() : -1;
                    if (nStart1 >= 0) {
                        int nEndIndex = szHtml.indexOf("\"\\u0040context\":\"https:\\/\\/schema.org\"}", nStart1);
                        if (nEndIndex > 0) {
                            // The +39 is the length of the end marker, so the cut keeps the marker
                            // up to its closing brace and the substring is one complete JSON
                            // object.
                            szContent = szHtml.substring(nStart1, nEndIndex + 39);
                            szContent = StringUtils.decode(szContent);
                            JSONObject objValue = new JSONObject(szContent);

                            // The title is the name without its " | Facebook" suffix.
                            szTitle = objValue.optString("name").replace(" | Facebook", "");
                            // A non-empty description replaces the name as title.
                            String szDescription = objValue.optString("description");
                            if (!Utility.isNullOrEmpty(szDescription)) szTitle = szDescription;

                            String szDuration = objValue.optString("duration");
                            // The ISO-style duration is split on T, M and S. For example,
                            // "PT1M30S" gives ["P","1","30"], so the duration is 1*60+30 = 90
                            // seconds. "PT45S" gives ["P","45"], so it is 45 seconds.
                            String[] times = szDuration.split("[T|M|S]");
                            if (times.length == 3) {
                                nDuration = Utility.getSafeInt32(times[1]) * 60 + Utility.getSafeInt32(times[2]);
                            }

                            if (times.length == 2) {
                                nDuration = Utility.getSafeInt32(times[1]);
                            }

                            szVideoUrl = objValue.optString("url");
                            JSONObject objThumb = objValue.optJSONObject("thumbnail");
                            // The JSON thumbnail is used only when the og:image scan above found
                            // nothing.
                            if (objThumb != null && Utility.isNullOrEmpty(szThumbUrl)) szThumbUrl = objThumb.optString("contentUrl");

                            JSONObject objPublisher = objValue.optJSONObject("publisher");
                            if (objPublisher != null) {
                                szUserName = objPublisher.optString("name");

                                objThumb = objPublisher.optJSONObject("logo");
                                if (objThumb != null) szUserProfileUrl = objThumb.optString("url");
                            }

                            // When there is no publisher name, the user name is the text of name
                            // before the first "-". For example, "Page - Clip" gives "Page ".
                            if (Utility.isNullOrEmpty(szUserName)) {
                                times = objValue.optString("name").split("[-]");
                                if (times.length > 0) szUserName = times[0];
                            }
                        }
                    } else {
                        // Reached only when the page has no VideoObject block. In that case the
                        // same metadata is read from meta tags, and the user name comes from the
                        // page title up to its first "-".
                        Document doc = Jsoup.parse(szHtml);
                        szVideoUrl = getMetaByHtml(doc, "property=og:video:url");
                        szTitle = getMetaByHtml(doc, "name=description");
                        szThumbUrl = getMetaByHtml(doc, "property=og:image");
                        String szHeight = getMetaByHtml(doc, "property=og:video:height");
                        String szWidth = getMetaByHtml(doc, "property=og:video:width");
                        szVideoQuality = szHeight + "x" + szWidth;//like 1920x984

                        String[] items = Utility.getSafeString(getTitleByHtml(doc)).split("[-]");
                        if (items.length > 0) szUserName = items[0];
                    }

                    //get user picture.
                    if (Utility.isNullOrEmpty(szUserProfileUrl)) {
                        String[] values1 = szOriginUrl.split("[/]");
                        if (values1.length > 3) {
                            szUserProfileUrl = String.format("https://graph.facebook.com/%s/picture?type=large", values1[3]);
                        }
                    }

                    patternRegex = Pattern.compile("json_encoded_video_data:\"");
                    matcher = patternRegex.matcher(szHtml);
                    final int nStart5 = matcher.find() ? matcher.start() : -1;
                    if (nStart5 >= 0) {
                        int nEndIndex = szHtml.indexOf("}}", nStart5);
                        // The +25 skips the 25-character marker json_encoded_video_data:"
                        // including its opening quote. The end keeps the closing "}}" (+2).
                        szContent = szHtml.substring(nStart5 + 25, nEndIndex + 2);
                        // These replacements undo the escaping of the string literal embedded in
                        // the page, so the text can be parsed as a JSONObject.
                        szContent = szContent.replace("\\\"", "\"");
                        szContent = szContent.replace("\\\\u003C", "<");
                        szContent = szContent.replace("\\\\\"", "\"");
                        szContent = szContent.replace("\\\\/", "/");
                        szContent = szContent.replace("\\\\n", "");

                        // Removes the embedded XML document, from <?xml up to and including </MPD>
                        // (+6 is the length of that tag), before the text is parsed as JSON.
                        int nStart6 = szContent.indexOf("<?xml version=");
                        int nEnd = szContent.indexOf("</MPD>", nStart6);
                        if (nEnd > 0) szContent = szContent.replace(szContent.substring(nStart6, nEnd + 6), "");

                        JSONObject objValue = new JSONObject(szContent);
                        // The SD entry is added before the HD entry. Quality labels are fixed
                        // strings and are not read from the page.
                        szContent = objValue.optString("sd_src");

                        if (!TextUtils.isEmpty(szContent)) {
                            VideoHistoryModel cache = new VideoHistoryModel();
                            cache.video_quality = "640x480";
                            cache.video_url=szContent;
                            cache.media_type = "mp4";
                            cache.origin_url = szOriginUrl;
                            cache.user_name = szUserName;
                            cache.user_profile_url = szUserProfileUrl;
                            cache.time = nDuration;
                            cache.title = szTitle;
                            cache.thumb_url = szThumbUrl;
                            videoList.add(cache);
                        }

                        szContent = objValue.optString("hd_src");

                        if (!TextUtils.isEmpty(szContent)) {
                            VideoHistoryModel cache = new VideoHistoryModel();
                            cache.video_quality = "1280x720";
                            cache.video_url=szContent;
                            cache.media_type = "mp4";
                            cache.origin_url = szOriginUrl;
                            cache.user_name = szUserName;
                            cache.user_profile_url = szUserProfileUrl;
                            cache.time = nDuration;
                            cache.title = szTitle;
                            cache.thumb_url = szThumbUrl;
                            videoList.add(cache);
                        }
                    } else {
                        // Used only when json_encoded_video_data is absent. The videoData array is
                        // then read as plain key:value text rather than parsed as JSON.
                        patternRegex = Pattern.compile("videoData:\\[\\{");
                        matcher = patternRegex.matcher(szHtml);
                        final int nStart7 = matcher.find() ? matcher.start() : -1;
                        if (nStart7 >= 0) {
                            int nEndIndex = szHtml.indexOf("stream_type", nStart7);
                            if (nEndIndex > nStart7) {
                                String szHdSrcValue = "";
                                String szSdSrcValue = "";

                                // The +14 starts the cut two characters past the end of the
                                // 12-character marker videoData:[{. The cut ends one character
                                // before "stream_type". The result is split on commas, and the
                                // sd_src and hd_src values are kept without their quotes.
                                szContent = szHtml.substring(nStart7 + 14, nEndIndex - 1);
                                String[] values1 = szContent.split("[,]");
                                for (String val : values1) {
                                    if (val.startsWith("sd_src:")) {
                                        szSdSrcValue = val.replace("sd_src:", "").replace("\"", "");
                                    } else if (val.startsWith("hd_src:")) {
                                        szHdSrcValue = val.replace("hd_src:", "").replace("\"", "");
                                    }
                                }

                                // In this branch HD comes before SD, and an HD value that is the
                                // literal text null is skipped.
                                if (!TextUtils.isEmpty(szHdSrcValue)&&!"null".equals(szHdSrcValue)) {
                                    VideoHistoryModel cache = new VideoHistoryModel();
                                    cache.video_quality = "1280x720";
                                    cache.video_url=szHdSrcValue;
                                    cache.media_type = "mp4";
                                    cache.origin_url = szOriginUrl;
                                    cache.user_name = szUserName;
                                    cache.user_profile_url = szUserProfileUrl;
                                    cache.time = nDuration;
                                    cache.title = szTitle;
                                    cache.thumb_url = szThumbUrl;
                                    videoList.add(cache);
                                }

                                if (!TextUtils.isEmpty(szSdSrcValue)) {
                                    VideoHistoryModel cache = new VideoHistoryModel();
                                    cache.video_quality = "640x480";
                                    cache.video_url=szSdSrcValue;
                                    cache.media_type = "mp4";
                                    cache.origin_url = szOriginUrl;
                                    cache.user_name = szUserName;
                                    cache.user_profile_url = szUserProfileUrl;
                                    cache.time = nDuration;
                                    cache.title = szTitle;
                                    cache.thumb_url = szThumbUrl;
                                    videoList.add(cache);
                                }
                            }
                        }
                    }

                    // This is a last-resort scan of the raw page when neither structured source
                    // gave a stream. Each URL is the value after "sd_src:" or "hd_src:" up to the
                    // next comma, without its key and quotes.
                    if (videoList.size() == 0) {
                        // Only the first occurrence of each key in the page is used. The value
                        // runs to the next comma, so a URL that contains a comma is cut short.
                        patternRegex = Pattern.compile("sd_src:");
                        matcher = patternRegex.matcher(szHtml);
                        final int nStart3 = matcher.find() ? matcher.start() : -1;
                        if (nStart3 >= 0) {
                            int nEndIndex = szHtml.indexOf(",", nStart3);
                            if (nEndIndex > 0) {
                                szVideoUrl = szHtml.substring(nStart3, nEndIndex).replace("sd_src:", "").replace("\"", "");

                                VideoHistoryModel cache = new VideoHistoryModel();
                                cache.video_quality = "640x480";
                                cache.video_url = szVideoUrl;
                                cache.media_type = "mp4";
                                cache.origin_url = szOriginUrl;
                                cache.user_name = szUserName;
                                cache.user_profile_url = szUserProfileUrl;
                                cache.time = nDuration;
                                cache.title = szTitle;
                                cache.thumb_url = szThumbUrl;
                                videoList.add(cache);
                            }
                        }

                        patternRegex = Pattern.compile("hd_src:");
                        matcher = patternRegex.matcher(szHtml);
                        final int nStart4 = matcher.find() ? matcher.start() : -1;
                        if (nStart4 >= 0) {
                            int nEndIndex = szHtml.indexOf(",", nStart4);
                            if (nEndIndex > 0) {
                                szVideoUrl = szHtml.substring(nStart4, nEndIndex).replace("hd_src:", "").replace("\"", "");

                                VideoHistoryModel cache = new VideoHistoryModel();
                                cache.video_quality = "1280x720";
                                cache.video_url = szVideoUrl;
                                cache.media_type = "mp4";
                                cache.origin_url = szOriginUrl;
                                cache.user_name = szUserName;
                                cache.user_profile_url = szUserProfileUrl;
                                cache.time = nDuration;
                                cache.title = szTitle;
                                cache.thumb_url = szThumbUrl;
                                videoList.add(cache);
                            }
                        }
                    }

                    //if no video tag,cache old video url
                    if (videoList.size() == 0 && !Utility.isNullOrEmpty(szVideoUrl)) {
                        VideoHistoryModel cache = new VideoHistoryModel();
                        cache.video_quality = szVideoQuality;
                        cache.video_url=szVideoUrl;
                        cache.media_type = "mp4";
                        cache.origin_url = szOriginUrl;
                        cache.user_name = szUserName;
                        cache.user_profile_url = szUserProfileUrl;
                        cache.time = nDuration;
                        cache.title = szTitle;
                        cache.thumb_url = szThumbUrl;
                        videoList.add(cache);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

                return videoList;
            }

            @Override
            public void onPostExecute(ArrayList<VideoHistoryModel> videoHistoryCaches) {
                // Runs on the main thread, so the callback receives the list there, possibly
                // empty.
                onFetchCompleted.onFetchCompleted(videoHistoryCaches);
            }
        }.execute();
    }

    public HashMap<String, ArrayList<VideoHistoryModel>> dct_url_videos_stories = new HashMap<String, ArrayList<VideoHistoryModel>>();
    public HashMap<String, ArrayList<VideoHistoryModel>> dct_url_videos_ins = new HashMap<String, ArrayList<VideoHistoryModel>>();

    private void newAsyncOnVideoInfoPrepared(final String szUrl, final IAsyncAnalysisDataCallback asyncAnalysisDataCallback) {
        // The whole cache is dropped once it holds more than 1000 URLs, which bounds its size
        // without tracking usage.
        if (dct_url_videos_ins.size() > 1000) dct_url_videos_ins.clear();

        mArrayVideoHistorys.clear();
        // A cached URL is answered immediately with the stored list and triggers no new fetch.
        if (dct_url_videos_ins.containsKey(szUrl)) {
            asyncAnalysisDataCallback.onGetVideos(dct_url_videos_ins.get(szUrl));
            return;
        }
        //start to crawl web page to get  thumb and video url
        getData(szUrl, new IOnFetchCompleted() {
            @Override
            public void onFetchCompleted(final List<VideoHistoryModel> videoHistoryCaches) {
                ArrayList<VideoHistoryModel> listVideos = (ArrayList<VideoHistoryModel>) videoHistoryCaches;
                // Only successful results are cached. An error result goes through onError and is
                // not stored.
                dct_url_videos_ins.put(szUrl, listVideos);

                asyncAnalysisDataCallback.onGetVideos(listVideos);
            }

            @Override
            public void onError(int code) {
                // mArrayVideoHistorys was cleared at the start of this call, so an error reports
                // an empty list.
                asyncAnalysisDataCallback.onGetVideos(mArrayVideoHistorys);
            }
        });
    }

    @Override
    public void asyncOnVideoInfoPrepared(final String szJson, final IAsyncAnalysisDataCallback asyncAnalysisDataCallback) {
        try {
            JSONArray jsonArray = new JSONArray(szJson);
            if (jsonArray.length() > 0) {
                JSONObject jobjInfo = jsonArray.optJSONObject(0);
                final String szVideoID = jobjInfo.optString("videoID");
                if (!Utility.isNullOrEmpty(szVideoID)) {
                    newAsyncOnVideoInfoPrepared("https://www.facebook.com/watch/?v=" + szVideoID, asyncAnalysisDataCallback);
                    return;
                }

                mArrayVideoHistorys.clear();
                for (int i = 0; i < jsonArray.length(); i++) {
                    VideoHistoryModel videoHistoryCache = JsonToEntity.jsonToEntity(jsonArray.optJSONObject(i), VideoHistoryModel.class);
                    videoHistoryCache.video_url = Utility.getSafeString(videoHistoryCache.video_url).replace("url(\"", "").replace("\")", "");
                    videoHistoryCache.thumb_url = videoHistoryCache.video_url;
                    mArrayVideoHistorys.add(videoHistoryCache);
                }

                asyncAnalysisDataCallback.onGetVideos(mArrayVideoHistorys);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void getData(String szUrl, IOnFetchCompleted onFetchCompleted) {
        // Fetching and parsing are delegated to FbFetch, which reports through the given
        // IOnFetchCompleted.
        FbFetch.getData(szUrl, onFetchCompleted);
    }

    @Override
    public ArrayList<VideoHistoryModel> onVideoInfoPrepared(String szJson) {
        ArrayList<VideoHistoryModel> videoHistoryCaches = new ArrayList<VideoHistoryModel>();

        try {
            List<VideoHistoryModel> listAll = JsonToEntity.jsonToArrayEntity(new JSONArray(szJson), VideoHistoryModel.class);
            for (VideoHistoryModel bean : listAll) {
                if (!Utility.isNullOrEmpty(bean.thumb_url)) {
                    bean.thumb_url = bean.thumb_url.replace("url(\"", "");
                    bean.thumb_url = bean.thumb_url.replace("\")", "");

                    bean.thumb_url = bean.thumb_url.replace("\\3a ", ":");
                    bean.thumb_url = bean.thumb_url.replace("\\3d ", "=");
                    bean.thumb_url = bean.thumb_url.replace("\\26 ", "&");
                }
            }

            videoHistoryCaches.addAll(listAll);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return videoHistoryCaches;
    }
}
