package com.belraria.videodownloader.downloadutility.fetch;

import com.androidnetworking.common.ANRequest;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.OkHttpResponseListener;
import com.androidnetworking.interfaces.StringRequestListener;

import android.net.Uri;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.CookieManager;

import com.belraria.videodownloader.downloadutility.InstagramFetch;
import com.belraria.videodownloader.utils.FirebaseUtils;
import com.belraria.videodownloader.utils.Utility;
import com.belraria.videodownloader.vo.VideoHistoryModel;

import okhttp3.Response;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Element;

public class FetchInstagram extends IFetchFactory {

    /**
     * Story results keyed by the fullStories string that instagramStories builds from a story URL,
     * so every item of one story set shares one entry. The whole map is emptied once it holds more
     * than 1000 keys, a check made at the start of the next instagramStories call.
     */
    public HashMap<String, ArrayList<VideoHistoryModel>> dct_url_videos_stories = new HashMap();
    /**
     * Post results keyed by the embed-form URL that was requested; handleNormalVideo and
     * handleGraphqlHtml store only non-empty lists here. The whole map is emptied once it holds
     * more than 1000 keys, a check made at the start of the next asyncOnVideoInfoPrepared call.
     */
    public HashMap<String, ArrayList<VideoHistoryModel>> dct_url_videos_ins = new HashMap();

    /**
     * The URL last asked for by asyncOnVideoInfoPrepared. Each response is handled and cached
     * under the URL of its own request.
     */
    public String szNewUrl = "";

    /**
     * Fetches the reels-media JSON for a story set. Two response shapes are read: a
     * "data.reels_media" list and a "reels" object keyed by the reel_ids query value of szUrl.
     * Either list is cached and handed to the callback. Any exception, such as a reel missing for
     * that id or a missing items array, is swallowed, and no callback fires.
     */
    private void handleQuickVideo(String szUrl, String origin_url, String fullStories, IAsyncAnalysisDataCallback asyncAnalysisDataCallback) {
        // The user agent, the x-ig-app-id header and the inherited getCookie value are all set on
        // the builder, and they must be set before the ANRequest is created from it two steps
        // below.
        ANRequest.GetRequestBuilder<String> storysBuilder = new ANRequest.GetRequestBuilder<String>(szUrl);
        storysBuilder.addHeaders("User-agent", "Mozilla/5.0 (Linux; Android 6.0; Nexus 5 Build/MRA58N) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/85.0.4183.121 Mobile Safari/537.36");
        storysBuilder.addHeaders("x-ig-app-id", "YOUR_INSTAGRAM_APP_ID");
        storysBuilder.addHeaders("Cookie", getCookie());
        ANRequest storysrequest = new ANRequest(storysBuilder);
        OkHttpResponseListener iCallback = new OkHttpResponseListener() {
            @Override
            public void onResponse(Response response) {
                try {
                    // The body is read once as a string. A body that is not JSON makes the
                    // JSONObject constructor throw, and the catch at the end drops the response
                    // without a callback.
                    String szHtml = response.body().string();
                    JSONObject jsonObject = new JSONObject(szHtml);
                    JSONObject jsonObjectData = jsonObject.optJSONObject("data");

                    ArrayList<VideoHistoryModel> arrayVideoHistorys = null;
                    // A top-level data object selects the reels_media shape and a top-level reels
                    // object selects the other shape. If neither is present, the list stays null
                    // and nothing is cached or reported.
                    if (jsonObjectData != null) {
                        arrayVideoHistorys = new ArrayList<>();

                        JSONArray jsonArrayReelsMedia = jsonObjectData.optJSONArray("reels_media");
                        // Only the first reel is read. When reels_media is empty or missing, the
                        // empty list is still cached and is handed to the callback.
                        if (jsonArrayReelsMedia != null && jsonArrayReelsMedia.length() > 0) {
                            JSONObject jsonObjectReel0 = jsonArrayReelsMedia.optJSONObject(0);
                            JSONArray jsonArrayItem = jsonObjectReel0.optJSONArray("items");
                            for (int i = 0; i < jsonArrayItem.length(); ++i) {
                                JSONObject jsonObjectItem = jsonArrayItem.optJSONObject(i);
                                JSONObject jsonObjectOwner = jsonObjectItem.optJSONObject("owner");
                                // A missing owner leaves both fields as empty strings on every
                                // entry made from that item.
                                String user_name = "", user_profile_url = "";
                                if (jsonObjectOwner != null) {
                                    user_name = jsonObjectOwner.optString("username");
                                    user_profile_url = jsonObjectOwner.optString("profile_pic_url");
                                }
                                if (jsonObjectItem.optBoolean("is_video")) {
                                    JSONArray jsonArrayVideoResources = jsonObjectItem.optJSONArray("video_resources");
                                    if (jsonArrayVideoResources != null && jsonArrayVideoResources.length() > 0) {
                                        // Takes the last entry of video_resources, so with three
                                        // resources the one at index 2 is used. A video item that
                                        // has no resources produces no entry at all.
                                        JSONObject jsonObjectVideoResources0 = jsonArrayVideoResources.optJSONObject(jsonArrayVideoResources.length() - 1);
                                        VideoHistoryModel videoInfo = new VideoHistoryModel();
                                        videoInfo.video_source = "instagram";
                                        videoInfo.video_url = jsonObjectVideoResources0.optString("src");
                                        videoInfo.video_quality = jsonObjectVideoResources0.optString("config_width") + "x" +
                                                jsonObjectVideoResources0.optString("config_height");
                                        // optInt gives 0 when video_duration is absent, as it is
                                        // for images.
                                        videoInfo.time = jsonObjectItem.optInt("video_duration");
                                        videoInfo.thumb_url = jsonObjectItem.optString("display_url");
                                        videoInfo.media_type = "mp4";
                                        videoInfo.user_name = user_name;
                                        videoInfo.user_profile_url = user_profile_url;
                                        videoInfo.is_multiply_media = true;
                                        arrayVideoHistorys.add(videoInfo);
                                    }
                                } else {
                                    JSONArray jsonArrayDisplayResources = jsonObjectItem.optJSONArray("display_resources");
                                    VideoHistoryModel videoInfo = new VideoHistoryModel();
                                    videoInfo.video_source = "instagram";
                                    videoInfo.is_multiply_media = true;
                                    videoInfo.thumb_url = jsonObjectItem.optString("display_url");
                                    videoInfo.media_type = "jpg";
                                    videoInfo.user_name = user_name;
                                    videoInfo.user_profile_url = user_profile_url;
                                    // Image items are added even when display_resources is absent;
                                    // video_url and video_quality then stay unset. Otherwise the
                                    // last resource supplies both, e.g. config_width 1080 and
                                    // config_height 1350 give "1080x1350".
                                    if (jsonArrayDisplayResources != null && jsonArrayDisplayResources.length() > 0) {
                                        JSONObject jsonObjectDisplayResources0 = jsonArrayDisplayResources.optJSONObject(jsonArrayDisplayResources.length() - 1);
                                        videoInfo.video_url = jsonObjectDisplayResources0.optString("src");
                                        videoInfo.video_quality = jsonObjectDisplayResources0.optString("config_width") + "x" +
                                                jsonObjectDisplayResources0.optString("config_height");
                                    }
                                    arrayVideoHistorys.add(videoInfo);
                                }
                            }
                        }
                    } else {
                        // In this shape the reels object is keyed by reel id, so the id must be
                        // known in order to reach the items.
                        JSONObject jsonObjectReels = jsonObject.optJSONObject("reels");
                        if (jsonObjectReels != null) {
                            arrayVideoHistorys = new ArrayList<>();
                            Uri uri = Uri.parse(szUrl);
                            // The id is read back from the request's own query; for a URL ending
                            // in ?reel_ids=123 the reel under the key "123" is looked up.
                            String stories_id = uri.getQueryParameter("reel_ids");
                            JSONObject reels_media = jsonObjectReels.optJSONObject(stories_id);
                            String user_name = "", user_profile_url = "";
                            // The owner is taken once per reel and copied onto every item. Here
                            // the shown name is full_name, while the reels_media branch uses
                            // username.
                            JSONObject jsonObjectOwner = reels_media.optJSONObject("user");
                            if (jsonObjectOwner != null) {
                                user_name = jsonObjectOwner.optString("full_name");
                                user_profile_url = jsonObjectOwner.optString("profile_pic_url");
                            }
                            JSONArray jsonArrayItems = reels_media.optJSONArray("items");
                            for (int i = 0; i < jsonArrayItems.length(); ++i) {
                                JSONObject jsonObjectItem = jsonArrayItems.optJSONObject(i);
                                VideoHistoryModel videoInfo = new VideoHistoryModel();
                                videoInfo.video_source = "instagram";
                                // id and pk are kept so that items can later be matched against
                                // URLs, both by the filter below and by the cache lookup in
                                // instagramStories.
                                videoInfo.stories_item_id = jsonObjectItem.optString("id");
                                videoInfo.stories_item_pk = jsonObjectItem.optString("pk");

                                videoInfo.time = jsonObjectItem.optInt("video_duration");

                                JSONObject jsonObjectImageVersions = jsonObjectItem.optJSONObject("image_versions2");
                                if (jsonObjectImageVersions != null) {
                                    JSONArray jsonArrayCandidates = jsonObjectImageVersions.optJSONArray("candidates");
                                    if (jsonArrayCandidates != null && jsonArrayCandidates.length() > 0) {
                                        // The first image candidate becomes the thumbnail for both
                                        // videos and images.
                                        videoInfo.thumb_url = jsonArrayCandidates.optJSONObject(0).optString("url");
                                    }
                                }
                                if (jsonObjectItem.optInt("media_type") == 2) { //视频
                                    videoInfo.media_type = "mp4";
                                    JSONArray jsonArrayVideoVersions = jsonObjectItem.optJSONArray("video_versions");
                                    if (jsonArrayVideoVersions != null && jsonArrayVideoVersions.length() > 0) {
                                        // Uses the last video_versions entry; for example, width
                                        // 720 and height 1280 give the quality "720x1280".
                                        JSONObject jsonObjectVideoVersions0 = jsonArrayVideoVersions.optJSONObject(jsonArrayVideoVersions.length() - 1);
                                        videoInfo.video_url = jsonObjectVideoVersions0.optString("url");
                                        videoInfo.video_quality = jsonObjectVideoVersions0.optString("width") + "x" + jsonObjectVideoVersions0.optString("height");
                                    }
                                } else {  //图片
                                    // Any media_type other than 2 is stored as a jpg whose
                                    // download URL is the thumbnail candidate. If there is no
                                    // candidate, the URL stays unset and the check below drops the
                                    // item.
                                    videoInfo.video_url = videoInfo.thumb_url;
                                    videoInfo.media_type = "jpg";
                                }

                                videoInfo.user_name = user_name;
                                videoInfo.user_profile_url = user_profile_url;
                                videoInfo.is_multiply_media = true;
                                // Only items with a download URL are kept, in both the video and
                                // image cases.
                                if (!Utility.isNullOrEmpty(videoInfo.video_url)) {
                                    arrayVideoHistorys.add(videoInfo);
                                }
                            }
                        }
                    }

                    if (arrayVideoHistorys != null) {
                        // The full unfiltered list is cached, even when it is empty. Because
                        // instagramStories skips cached items that lack a pk, an empty list or a
                        // list of reels_media items can never produce a cache hit, and the next
                        // call fetches again.
                        dct_url_videos_stories.put(fullStories, arrayVideoHistorys);
                        // This inherited list is the one handed to the callback, so it is cleared
                        // and refilled on each response.
                        mArrayVideoHistorys.clear();
                        for (VideoHistoryModel videoInfo : arrayVideoHistorys) {
                            // Keeps only items whose pk occurs in the requested URL. An item
                            // with an empty or no pk, as in "reels_media", matches every URL,
                            // since any string contains the empty string.
                            if (Utility.getSafeString(szUrl).contains(Utility.getSafeString(videoInfo.stories_item_pk))) {
                                videoInfo.origin_url = origin_url;
                                mArrayVideoHistorys.add(videoInfo);
                            }
                        }
                        // When no pk matches, the callback gets every item. For example, items
                        // with pks 111 and 222 checked against a URL that contains neither are
                        // both returned.
                        if (mArrayVideoHistorys.size() == 0) {
                            mArrayVideoHistorys.addAll(arrayVideoHistorys);
                        }
                        // The callback may be null here; the list is still cached and kept in
                        // mArrayVideoHistorys.
                        if (asyncAnalysisDataCallback != null) {
                            asyncAnalysisDataCallback.onGetVideos(mArrayVideoHistorys);
                        }
                    }
                } catch (Exception e) {
                }
            }

            // Network failures are ignored, so the caller is never told about them.
            @Override
            public void onError(ANError anError) {
            }

        };
        // The request is sent asynchronously; this method returns before any parsing starts.
        storysrequest.getAsOkHttpResponse(iCallback);
    }

    /**
     * A static result slot for findDashInfo that all instances share. Callers set it to null
     * before a search so that a miss can be seen as null afterwards.
     */
    public static JSONObject mJsonDashInfo;

    /**
     * Reads the WebView cookie store for the site root as one header-style string, which
     * CookieManager returns as null when nothing is stored. The result is passed through
     * Utility.getSafeString before it is returned.
     */
    public static String getInstagramCookie() {
        return Utility.getSafeString(CookieManager.getInstance().getCookie("https://www.instagram.com"));
    }

    /**
     * Walks the JSON tree depth-first in key order, descends into nested objects and into object
     * elements of arrays, and writes the first "dash_info" it meets at a level into mJsonDashInfo.
     */
    public static void findDashInfo(JSONObject jsonObjectParent) {
        Iterator<String> iterator = jsonObjectParent.keys();
        while (iterator.hasNext()) {
            String nodeKey = iterator.next();
            // Logs each key it visits, so large pages produce many log lines.
            Log.i("InstagramFetch", nodeKey);
            JSONObject jsonObject = jsonObjectParent.optJSONObject(nodeKey);
            if ("dash_info".equals(nodeKey)) {
                // The value is stored even when it is not an object, in which case optJSONObject
                // gives null and the slot is left null.
                mJsonDashInfo = jsonObject;
                // The return ends only the current level. Callers further up keep walking their
                // remaining keys, so a later "dash_info" elsewhere in the tree replaces the stored
                // value.
                return;
            }
            if (jsonObject != null) {
                findDashInfo(jsonObject);
            } else {
                // Scalar values fall through to this branch; optJSONArray gives null for them, and
                // array elements that are not objects are skipped.
                JSONArray jsonArray = jsonObjectParent.optJSONArray(nodeKey);
                if (jsonArray != null) {
                    for (int i = 0; i < jsonArray.length(); ++i) {
                        JSONObject JsonObjectItem = jsonArray.optJSONObject(i);
                        if (JsonObjectItem != null) {
                            findDashInfo(JsonObjectItem);
                        }
                    }
                }
            }
        }
    }

    @Override
    public void asyncOnVideoInfoPrepared(String szNewUrl, final IAsyncAnalysisDataCallback asyncAnalysisDataCallback) {

        // The size is checked before this request adds anything, so the cache can reach 1001
        // entries before it is cleared.
        if (dct_url_videos_ins.size() > 1000) {
            dct_url_videos_ins.clear();
        }
        // The shared list is emptied even though the post path reports a separate list, so
        // onVideoInfoPrepared returns an empty list after this call.
        mArrayVideoHistorys.clear();
        this.szNewUrl = szNewUrl;

        // Non-embed links are rewritten, and the rewritten form serves both as the cache key and
        // as the fetched URL.
        if (!Utility.isInsEmbedUrl(szNewUrl)) {
            this.szNewUrl = Utility.getEmbedUrl(szNewUrl);
        }

        if (dct_url_videos_ins.containsKey(this.szNewUrl)) {
            // A cache hit calls the callback synchronously, before this method returns.
            asyncAnalysisDataCallback.onGetVideos(dct_url_videos_ins.get(this.szNewUrl));
        } else {
            ANRequest.GetRequestBuilder<String> stringBuilder = new ANRequest.GetRequestBuilder<String>(this.szNewUrl);
            stringBuilder.addHeaders("User-agent", "Mozilla/5.0 (Linux; Android 6.0; Nexus 5 Build/MRA58N) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/85.0.4183.121 Mobile Safari/537.36");
            ANRequest stringRequest = new ANRequest(stringBuilder);
            // Copying the URL into a final local keeps the response tied to its own request, even
            // if a later call changes this.szNewUrl before this response arrives.
            final String szRequestUrl = this.szNewUrl;
            StringRequestListener iCallback = new StringRequestListener() {

                @Override
                public void onResponse(String response) {
                    // The raw page goes to handleNormalVideo together with the URL it was fetched
                    // from, and that URL also becomes the cache key there.
                    handleNormalVideo(szRequestUrl, response, asyncAnalysisDataCallback);
                }

                @Override
                public void onError(ANError anError) {
                }

            };
            // getAsString sends the request asynchronously and calls the listener when the body
            // has been read.
            stringRequest.getAsString(iCallback);
        }
    }

    public void handleNormalVideo(String szUrl, String szHtml, IAsyncAnalysisDataCallback asyncAnalysisDataCallback) {

        // Parsing runs in doInBackground off the main thread; caching, the callback and analytics
        // run in onPostExecute, which AsyncTask runs on the main thread.
        new AsyncTask<Object, Object, Object>() {

            @Override
            public Object doInBackground(Object... objects) {
                ArrayList<VideoHistoryModel> list;
                // Embed pages go to the no-login parser, which also receives the URL; any other
                // page goes to the parser that takes only the HTML.
                if (Utility.isInsEmbedUrl(szUrl)) {
                    list = InstagramFetch.handleNormalVideoNoLogin(szHtml, szUrl);
                } else {
                    list = InstagramFetch.handleNormalVideo(szHtml);
                }
                return list;
            }

            @Override
            public void onPostExecute(Object resultObj) {
                // A null result fails the instanceof test, so nothing is cached, reported or
                // logged.
                if (resultObj instanceof ArrayList) {
                    ArrayList<VideoHistoryModel> list = (ArrayList<VideoHistoryModel>) resultObj;
                    // Each entry is stamped with the requested URL before it is cached, so entries
                    // served from the cache carry it too.
                    for (VideoHistoryModel videoHistoryModel : list) {
                        videoHistoryModel.origin_url = szUrl;
                    }
                    // Only a non-empty list is cached and reported. An empty list sends no
                    // callback and logs only the failure event.
                    if (list != null && list.size() > 0) {
                        dct_url_videos_ins.put(szUrl, list);
                    }
                    if (list != null && list.size() > 0) {
                        asyncAnalysisDataCallback.onGetVideos(list);
                    }
                    if (list != null && list.size() > 0) {
                        FirebaseUtils.logEvent("VIDEO_DETECT_OK_INSTAGRAM");
                    } else {
                        FirebaseUtils.logEvent("VIDEO_DETECT_FAIL_INSTAGRAM");
                    }
                }
            }
        }.execute();

    }

    /**
     * Pulls the page title, cuts the graphql JSON out of a script block and builds entries for a
     * single video, a multi-item post or a single image. Everything runs in doInBackground, which
     * also stores non-empty results in dct_url_videos_ins; any exception makes it return null.
     */
    public void handleGraphqlHtml(String szUrl, String szHtml, IAsyncAnalysisDataCallback asyncAnalysisDataCallback) {
        new AsyncTask<Object, Object, Object>() {
            @Override
            public Object doInBackground(Object... objects) {

                try {
                    int begin = 0, end = 0;
                    String title = "";
                    // The title is taken only when "<title>" is found past index 0; for "<title>
                    // Clip </title>" the text between the tags, trimmed, is "Clip".
                    begin = szHtml.indexOf("<title>");
                    if (begin > 0) {
                        end = szHtml.indexOf("</title>", begin);
                        if (end > 0) {
                            begin += "<title>".length();
                            title = szHtml.substring(begin, end).trim();
                        }
                    }

                    // The __additionalDataLoaded script takes precedence; the _sharedData script
                    // is looked for only when the first marker is absent.
                    begin = szHtml.indexOf("<script type=\"text/javascript\">window.__additionalDataLoaded");
                    if (begin == -1) {
                        begin = szHtml.indexOf("<script type=\"text/javascript\">window._sharedData");
                    }

                    // The script marker only gates the parse. The "{"graphql":" search below
                    // starts at the beginning of the page, not at the marker.
                    if (begin > 0) {
                        Pattern pattern = Pattern.compile("\\{\"graphql\":");
                        Matcher matcher = pattern.matcher(szHtml);
                        if (matcher.find()) {
                            begin = matcher.start();
                        } else {
                            begin = 0;
                        }
                        if (begin > 0) {
                            pattern = Pattern.compile("</script>");
                            matcher = pattern.matcher(szHtml);
                            // The closing tag is searched for from the start of the JSON. If none
                            // is found, end is 0, substring(begin, 0) throws, and the method
                            // returns null.
                            if (matcher.find(begin)) {
                                end = matcher.start();
                            } else {
                                end = 0;
                            }
                            // For a script holding {"graphql":{...}}</script>, the cut runs from
                            // the opening brace up to the character just before the closing tag.
                            String szJson = szHtml.substring(begin, end);

                            Log.i("InstagramFetch", szJson);
                            JSONObject jsonObject = new JSONObject(szJson);
                            String display_url = "";
                            String video_url = "";
                            int duration_ms = 0;
                            // A missing graphql or shortcode_media object leads to a
                            // NullPointerException on the next read, and the parse returns null.
                            JSONObject jsonObjectGraphql = jsonObject.optJSONObject("graphql");
                            JSONObject jsonObjectShortcodeMedia = jsonObjectGraphql.optJSONObject("shortcode_media");
                            boolean is_video = jsonObjectShortcodeMedia.optBoolean("is_video");
                            video_url = jsonObjectShortcodeMedia.optString("video_url");

                            String caption = "";
                            // The caption is the text of the first edge only, or stays empty when
                            // any level of the path is missing.
                            JSONObject jsonObjectEdgeMediaToCaption = jsonObjectShortcodeMedia.optJSONObject("edge_media_to_caption");
                            if (jsonObjectEdgeMediaToCaption != null) {
                                JSONArray jsonArrayEdges = jsonObjectEdgeMediaToCaption.optJSONArray("edges");
                                if (jsonArrayEdges != null && jsonArrayEdges.length() > 0) {
                                    JSONObject jsonObjectEdge0 = jsonArrayEdges.optJSONObject(0);
                                    if (jsonObjectEdge0 != null) {
                                        JSONObject jsonObjectNode = jsonObjectEdge0.optJSONObject("node");
                                        if (jsonObjectNode != null) {
                                            caption = jsonObjectNode.optString("text");
                                        }
                                    }
                                }
                            }

                            int width = 0, height = 0;
                            // getJSONArray throws when display_resources is absent, so a page
                            // without it yields null even for videos.
                            JSONArray jsonArrayDisplayResources = jsonObjectShortcodeMedia.getJSONArray("display_resources");
                            if (jsonArrayDisplayResources.length() > 0) {
                                // The first display resource becomes the thumbnail of every entry
                                // built below.
                                JSONObject jsonObjectDisplayResources0 = jsonArrayDisplayResources.optJSONObject(0);
                                display_url = jsonObjectDisplayResources0.optString("src");
                            }
                            String profile_url = "", user_name = "";
                            JSONObject jsonObjectOwner = jsonObjectShortcodeMedia.optJSONObject("owner");
                            if (jsonObjectOwner != null) {
                                profile_url = jsonObjectOwner.optString("profile_pic_url");
                                user_name = jsonObjectOwner.optString("full_name");
                            }

                            ArrayList<VideoHistoryModel> arrayInfo = new ArrayList<>();
                            if (is_video) {
                                JSONObject jsonObjectDashInfo = jsonObjectShortcodeMedia.optJSONObject("dash_info");
                                // Falls back to a page-wide search when dash_info is not directly
                                // under shortcode_media. If nothing is found, the next read throws
                                // and the parse returns null.
                                if (jsonObjectDashInfo == null) {
                                    mJsonDashInfo = null;
                                    findDashInfo(jsonObject);
                                    jsonObjectDashInfo = mJsonDashInfo;
                                }
                                // The duration is read with optInt, so a missing value gives 0.
                                duration_ms = jsonObjectShortcodeMedia.optInt("video_duration");
                                String dash_manifest = jsonObjectDashInfo.optString("video_dash_manifest");
                                int number_of_qualities = jsonObjectDashInfo.optInt("number_of_qualities");
                                // A direct video_url produces exactly one entry, and its quality
                                // comes from the dimensions object, or "0x0" when that object is
                                // missing.
                                if (!Utility.isNullOrEmpty(video_url)) {
                                    JSONObject jsonObjectDimensions = jsonObjectShortcodeMedia.optJSONObject("dimensions");
                                    if (jsonObjectDimensions != null) {
                                        width = jsonObjectDimensions.optInt("width");
                                        height = jsonObjectDimensions.optInt("height");
                                    }
                                    VideoHistoryModel videoInfo = new VideoHistoryModel();
                                    videoInfo.video_source = "instagram";
                                    videoInfo.video_url = video_url;
                                    videoInfo.video_quality = width + "x" + height;
                                    videoInfo.time = duration_ms;
                                    videoInfo.thumb_url = display_url;
                                    videoInfo.media_type = "mp4";
                                    videoInfo.user_profile_url = profile_url;
                                    videoInfo.user_name = user_name;
                                    videoInfo.title = title;
                                    videoInfo.media_tags = caption;
                                    arrayInfo.add(videoInfo);
                                } else {
                                    // Jsoup parses the DASH manifest XML as HTML. A manifest with
                                    // no Period element makes get(0) throw, and the parse returns
                                    // null.
                                    Element doc = Jsoup.parse(dash_manifest);
                                    String durationISO = doc.getElementsByTag("Period").get(0).attributes().get("duration");
                                    long duration = Utility.getSafeInt32(durationISO.replace("PT0H2M", "").replace("S", ""));
                                    VideoHistoryModel.AudioInfoModel audioInfo = null;
                                    // Each Representation is checked on its own; one element can
                                    // add a video entry, set the audio, or do neither.
                                    for (Element outerEle : doc.getElementsByTag("Representation")) {
                                        String width_str = outerEle.attributes().get("width");
                                        String height_str = outerEle.attributes().get("height");
                                        // The attribute is tried first under the all-lowercase
                                        // name and then under the mixed-case name.
                                        String codecs = outerEle.attributes().get("mimetype");
                                        if (TextUtils.isEmpty(codecs)) {
                                            codecs = outerEle.attributes().get("mimeType");
                                        }
                                        // Only Representations that carry both width and height
                                        // become video entries, one per resolution.
                                        if (!TextUtils.isEmpty(width_str) && !TextUtils.isEmpty(height_str)) {
                                            String url = outerEle.getElementsByTag("BaseURL").text();
                                            // Turns escaped ampersands back into plain ones, e.g.
                                            // "a?x=1&amp;y=2" becomes "a?x=1&y=2".
                                            String urlText = url.replace("amp;", "");
                                            VideoHistoryModel videoInfo = new VideoHistoryModel();
                                            videoInfo.video_source = "instagram";
                                            videoInfo.video_url = urlText;
                                            videoInfo.video_quality = width_str + "x" + height_str;
                                            videoInfo.time = duration;
                                            videoInfo.thumb_url = display_url;
                                            videoInfo.media_type = "mp4";
                                            videoInfo.time = duration_ms;
                                            videoInfo.user_profile_url = profile_url;
                                            videoInfo.user_name = user_name;
                                            videoInfo.title = title;
                                            videoInfo.media_tags = caption;
                                            arrayInfo.add(videoInfo);
                                        }
                                        // Each audio/mp4 Representation replaces the previous
                                        // audio, so the last one in the manifest wins.
                                        if ("audio/mp4".equals(codecs)) {
                                            String url = outerEle.getElementsByTag("BaseURL").text();
                                            String urlText = url.replace("amp;", "");
                                            audioInfo = new VideoHistoryModel.AudioInfoModel();
                                            audioInfo.audio_url = urlText;
                                            audioInfo.audio_sampling_rate = outerEle.attributes().get("audiosamplingrate");
                                        }
                                    }
                                    // The single audio URL and sampling rate are copied onto every
                                    // video entry, so each resolution can be paired with the same
                                    // audio.
                                    if (audioInfo != null) {
                                        for (VideoHistoryModel videoInfo : arrayInfo) {
                                            videoInfo.audio_url = audioInfo.audio_url;
                                            videoInfo.audio_sampling_rate = audioInfo.audio_sampling_rate;
                                        }
                                    }
                                }
                            } else {
                                // Posts with several children are handled one child at a time;
                                // posts without children fall to the single-image branch below.
                                JSONObject jsonObjectMediaEdges = jsonObjectShortcodeMedia.optJSONObject("edge_sidecar_to_children");
                                if (jsonObjectMediaEdges != null) {
                                    JSONArray jsonArrayEdges = jsonObjectMediaEdges.optJSONArray("edges");
                                    for (int i = 0; i < jsonArrayEdges.length(); ++i) {
                                        JSONObject jsonObjectEdge = jsonArrayEdges.optJSONObject(i);
                                        JSONObject jsonObjectNode = jsonObjectEdge.optJSONObject("node");
                                        // Every child gets the post-wide owner, title and caption,
                                        // and is marked as part of a multi-item post.
                                        boolean is_video2 = jsonObjectNode.optBoolean("is_video");
                                        JSONArray jsonArrayDisplayResources1 = jsonObjectNode.optJSONArray("display_resources");

                                        VideoHistoryModel videoInfo = new VideoHistoryModel();
                                        videoInfo.video_source = "instagram";
                                        videoInfo.user_name = user_name;
                                        videoInfo.title = title;
                                        videoInfo.user_profile_url = profile_url;
                                        videoInfo.is_multiply_media = true;
                                        videoInfo.media_tags = caption;
                                        if (is_video2) {
                                            videoInfo.media_type = "mp4";
                                            videoInfo.thumb_url = jsonObjectNode.optString("display_url");
                                            String url = jsonObjectNode.optString("video_url");
                                            videoInfo.video_url = url;
                                            // The manifest is optional. Without it, a video child
                                            // keeps its video_url but has no duration or quality.
                                            JSONObject jsonObjectDashInfo = jsonObjectNode.optJSONObject("dash_info");
                                            if (jsonObjectDashInfo != null) {
                                                url = jsonObjectDashInfo.optString("video_dash_manifest");
                                                if (!TextUtils.isEmpty(url)) {
                                                    Element doc = Jsoup.parse(url);
                                                    String durationISO = doc.getElementsByTag("Period").get(0).attributes().get("duration");
                                                    // The prefix and the trailing S are stripped, so
                                                    // PT0H0M12.5S is reduced to the text 12.5; the
                                                    // (long) cast below drops any fraction, giving 12.
                                                    double duration = Utility.getSafeDouble(durationISO.replace("PT0H0M", "").replace("S", ""));
                                                    videoInfo.time = (long) duration;
                                                    // Each Representation that has a width and height
                                                    // overwrites the quality, so the last such element
                                                    // in the manifest decides it.
                                                    for (Element outerEle : doc.getElementsByTag("Representation")) {
                                                        String width_str = outerEle.attributes().get("width");
                                                        String height_str = outerEle.attributes().get("height");
                                                        String codecs = outerEle.attributes().get("mimetype");
                                                        if (TextUtils.isEmpty(codecs)) {
                                                            codecs = outerEle.attributes().get("mimeType");
                                                        }
                                                        if (!TextUtils.isEmpty(width_str) && !TextUtils.isEmpty(height_str)) {
                                                            videoInfo.video_quality = width_str + "x" + height_str;
                                                        }
                                                    }
                                                }
                                            }
                                        } else {
                                            videoInfo.media_type = "jpg";
                                            videoInfo.thumb_url = display_url;
                                            // The child's position in the post is used as an index
                                            // into that child's own display_resources. The bounds
                                            // check leaves the quality unset when the list is
                                            // shorter.
                                            if (i < jsonArrayDisplayResources1.length()) {
                                                JSONObject jsonObjectDisplayResources1 = jsonArrayDisplayResources1.optJSONObject(i);
                                                videoInfo.video_quality = jsonObjectDisplayResources1.optString("config_width") + "x" + jsonObjectDisplayResources1.optString("config_height");
                                            }
                                            videoInfo.video_url = jsonObjectNode.optString("display_url");
                                        }
                                        // Children without a download URL are skipped.
                                        if (!TextUtils.isEmpty(videoInfo.video_url)) {
                                            arrayInfo.add(videoInfo);
                                        }
                                    }
                                } else {
                                    // A single image becomes one entry per display resource, each
                                    // with its own src and width-by-height quality.
                                    JSONArray jsonArrayDisplayResources1 = jsonObjectShortcodeMedia.optJSONArray("display_resources");
                                    if (jsonArrayDisplayResources1 != null) {
                                        for (int i = 0; i < jsonArrayDisplayResources1.length(); ++i) {
                                            JSONObject jsonObjectDisplayResources1 = jsonArrayDisplayResources1.optJSONObject(i);
                                            VideoHistoryModel videoInfo = new VideoHistoryModel();
                                            videoInfo.video_source = "instagram";
                                            videoInfo.media_type = "jpg";
                                            videoInfo.thumb_url = display_url;
                                            videoInfo.video_url = jsonObjectDisplayResources1.optString("src");
                                            videoInfo.video_quality = jsonObjectDisplayResources1.optString("config_width") + "x" + jsonObjectDisplayResources1.optString("config_height");
                                            videoInfo.user_name = user_name;
                                            videoInfo.title = title;
                                            videoInfo.user_profile_url = profile_url;
                                            videoInfo.media_tags = caption;
                                            arrayInfo.add(videoInfo);
                                        }
                                    }
                                }
                            }

                            if (arrayInfo != null) {
                                for (VideoHistoryModel videoInfo : arrayInfo) {
                                    videoInfo.origin_url = szUrl;
                                }

                                // Only a non-empty list is cached; this write happens in
                                // doInBackground rather than on the main thread.
                                if (arrayInfo.size() > 0) {
                                    dct_url_videos_ins.put(szUrl, arrayInfo);
                                }
                            }
                            return arrayInfo;
                        }
                    }
                } catch (Exception e) {

                }
                return null;
            }

            @Override
            public void onPostExecute(Object resultObj) {
                // A null result from any failed step skips both the callback and the analytics
                // events.
                if (resultObj instanceof ArrayList) {
                    ArrayList<VideoHistoryModel> list = (ArrayList<VideoHistoryModel>) resultObj;
                    if (list != null && list.size() > 0) {
                        asyncAnalysisDataCallback.onGetVideos(list);
                    }
                    if (list != null && list.size() > 0) {
                        FirebaseUtils.logEvent("VIDEO_DETECT_OK_INSTAGRAM");
                    } else {
                        FirebaseUtils.logEvent("VIDEO_DETECT_FAIL_INSTAGRAM");
                    }

                }
            }
        }.execute();
    }

    /**
     * Ignores its argument and returns the shared list that the story path fills and that each new
     * request clears.
     */
    @Override
    public ArrayList<VideoHistoryModel> onVideoInfoPrepared(String szNewUrl) {

        return mArrayVideoHistorys;
    }

    @Override
    public String getJsFileName() {
        return "instagram.js";
    }

    @Override
    public void onStartJs() {

    }

    /**
     * Story entry point: looks for cached items first and otherwise fetches the story page to find
     * the user id for handleQuickVideo.
     */
    public void instagramStories(String szUrl, IAsyncAnalysisDataCallback asyncAnalysisDataCallback) {
        // The size is checked before this call adds anything, and the whole cache is dropped at
        // once.
        if (dct_url_videos_stories.size() > 1000) {
            dct_url_videos_stories.clear();
        }

        Uri uri = Uri.parse(szUrl);
        // Java's split drops trailing empty strings, so a URL with or without a final slash gives
        // the same fields.
        String[] fields = szUrl.split("[/]");
        String fullStories = "";
        for (int i = 0; i < fields.length - 1; ++i) {
            fullStories += fields[i];
        }

        String origin_url = szUrl;
        mArrayVideoHistorys.clear();
        if (dct_url_videos_stories.containsKey(fullStories)) {
            ArrayList<VideoHistoryModel> cacheList = dct_url_videos_stories.get(fullStories);
            for (VideoHistoryModel cacheModel : cacheList) {
                // Only cached items with a non-empty pk can match here, unlike the filter in
                // handleQuickVideo, where an empty pk matches every URL.
                if (!Utility.isNullOrEmpty(cacheModel.stories_item_pk)) {
                    if (Utility.getSafeString(szUrl).contains(cacheModel.stories_item_pk)) {
                        // The cached model objects themselves are stamped with the current URL, so
                        // the same objects in the cache change as well.
                        cacheModel.origin_url = origin_url;
                        mArrayVideoHistorys.add(cacheModel);
                    }
                }
            }
        }
        // Any match answers from the cache synchronously. With no match, or with no cache entry,
        // the story page is fetched.
        if (mArrayVideoHistorys.size() > 0) {
            asyncAnalysisDataCallback.onGetVideos(mArrayVideoHistorys);
        } else {
            // The page is requested with desktop-browser headers and the inherited cookie.
            ANRequest.GetRequestBuilder<String> storysBuilder = new ANRequest.GetRequestBuilder<String>(szUrl);
            storysBuilder.addHeaders("User-agent", "Mozilla/5.0 (Macintosh; Intel Mac OS X 10_15_7) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/103.0.0.0 Safari/537.36");
            storysBuilder.addHeaders("accept", "text/html,application/xhtml+xml,application/xml;q=0.9,image/avif,image/webp,image/apng,*/*;q=0.8,application/signed-exchange;v=b3;q=0.9");
            storysBuilder.addHeaders("sec-ch-ua", "\".Not/A)Brand\";v=\"99\", \"Google Chrome\";v=\"103\", \"Chromium\";v=\"103\"");
            storysBuilder.addHeaders("ec-fetch-user", "?1");
            storysBuilder.addHeaders("sec-ch-ua-mobile", "?0");
            storysBuilder.addHeaders("sec-fetch-mode", "navigate");
            storysBuilder.addHeaders("sec-ch-ua-platform", "macOS");
            storysBuilder.addHeaders("viewport-width", "2056");
            storysBuilder.addHeaders("upgrade-insecure-requests", "1");
            storysBuilder.addHeaders("Cookie", getCookie());
            ANRequest storysrequest = new ANRequest(storysBuilder);
            // A final copy is needed because the listener, an anonymous class, must capture the
            // key.
            final String fullStoriesFinal = fullStories;
            StringRequestListener iCallback = new StringRequestListener() {

                @Override
                public void onResponse(String response) {
                    try {
                        // The marker precedes the user id inside the page's embedded JSON; the
                        // backslashes escape the braces for the regex.
                        String strPattern = "\"props\":\\{\"user\":\\{\"id\":\"";
                        Pattern pattern = Pattern.compile(strPattern);
                        Matcher matcher = pattern.matcher(response);
                        String quickUrl = "";
                        if (matcher.find()) {
                            int begin = 0, end = 0;
                            begin = matcher.start();
                            begin += strPattern.length();
                            // The id ends at the next quote; for text "props":{"user":{"id":"123"
                            // the id is 123, and the request goes to the reels-media URL with
                            // reel_ids=123.
                            end = response.indexOf("\"", begin);
                            if (end > begin) {
                                // the pattern source has two escape characters more than the matched text
                                quickUrl = response.substring(begin - 2, end);
                                quickUrl = String.format("https://i.instagram.com/api/v1/feed/reels_media/?reel_ids=%s", quickUrl);
                                handleQuickVideo(quickUrl, origin_url, fullStoriesFinal, asyncAnalysisDataCallback);
                            }
                        }

                        // When the marker is missing or the id is empty, nothing is requested and
                        // the callback never fires.
                        return;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }

                // Network failures on the story page are ignored, so the caller gets no callback
                // for them.
                @Override
                public void onError(ANError anError) {
                }

            };
            // Sent asynchronously; this method returns before the page arrives.
            storysrequest.getAsString(iCallback);
        }
    }

    @Override
    public String getHomeUrl() {
        return "https://www.instagram.com";
    }
}
