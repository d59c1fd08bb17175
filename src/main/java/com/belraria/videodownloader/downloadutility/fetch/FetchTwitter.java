/*
 * Resolves a tweet link into photo or MP4 entries through the syndication endpoint, without page
 * script. onVideoInfoPrepared with a callback calls getData, which extracts the numeric tweet id
 * from the link and, if one is found, calls getTweet. getTweet requests the tweet JSON and reports
 * entries or an error code through IOnFetchCompleted. The outer callback then stamps every entry
 * with its source URL and forwards the list, turning errors into an empty list. getQuality and
 * getTweetId are static helpers that parse URL path segments.
 */
package com.belraria.videodownloader.downloadutility.fetch;

import com.androidnetworking.common.ANRequest;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.StringRequestListener;

import android.util.Log;

import com.belraria.videodownloader.downloadutility.Constant;
import com.belraria.videodownloader.downloadutility.IOnFetchCompleted;
import com.belraria.videodownloader.utils.FirebaseUtils;
import com.belraria.videodownloader.utils.Utility;
import com.belraria.videodownloader.vo.VideoHistoryModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class FetchTwitter extends IFetchFactory {
    @Override
    public ArrayList<VideoHistoryModel> onVideoInfoPrepared(String response) {
        // Returns null; results for this site come only from the callback overload below.
        return null;
    }

    /**
     * Takes the second-to-last path segment as the quality. Only if that segment has no letter x
     * does it search all segments for the first one shaped like digits x digits. Example: a path
     * ending vid/720x1280/name.mp4 yields 720x1280. Fewer than three segments give an empty
     * string. A second-to-last segment such as ext_tw_video is returned as it is because it
     * contains an x.
     */
    public static String getQuality(String link) {
        String[] links = link.split("[/]");
        String quality = "";
        if (links.length > 2) {
            quality = links[links.length - 2];
            if (!quality.contains("x")) {
                for (String partUrl : links) {
                    if (partUrl.matches("[1-9][0-9]*x[0-9]*")) {
                        quality = partUrl;
                        break;
                    }
                }
            }
        }
        return quality;
    }

    public static long getTweetId(String href) {
        Log.d("TAG", "link is :" + href);
        try {
            String[] parts = href.split("\\/");
            String part = parts[5].split("\\?")[0];
            return Long.parseLong(part);
        } catch (Exception e) {
            Log.d("TAG", "getTweetId: " + e.getLocalizedMessage());
        }
        return 0;
    }

    private void getTweet0(Long tweetId, final IOnFetchCompleted onFetchCompleted) {
    }

    /**
     * Requests the tweet JSON for the id and builds entries in a fresh list, not the inherited
     * one. A tweet with a video object yields one mp4 entry per variant of type video/mp4;
     * otherwise each photo becomes a jpg entry.
     */
    private void getTweet(Long tweetId, final IOnFetchCompleted onFetchCompleted) {
        String url = String.format("https://cdn.syndication.twimg.com/tweet?id=%s", Utility.getSafeString(tweetId));
        ANRequest.GetRequestBuilder requestParams = new ANRequest.GetRequestBuilder(url);
        ANRequest asyncRequest = new ANRequest(requestParams);
        StringRequestListener responseCallback = new StringRequestListener() {
            @Override
            public void onResponse(final String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    JSONObject jUser = jsonObject.optJSONObject("user");
                    JSONObject jObject = jsonObject.optJSONObject("video");
                    String title = jsonObject.optString("text");
                    int at = title.indexOf("https://");
                    if (at > 0) {
                        title = title.substring(0, at);
                    }
                    ArrayList<VideoHistoryModel> arrayHistorys = new ArrayList<>();
                    if (jObject != null) {
                        JSONArray jArrVar = jObject.optJSONArray("variants");
                        for (int i = 0; i < jArrVar.length(); i++) {
                            JSONObject jItem = jArrVar.optJSONObject(i);
                            String type = jItem.optString("type");
                            if ("video/mp4".equals(type)) {
                                VideoHistoryModel model = new VideoHistoryModel();
                                model.title = title;
                                model.video_url = jItem.optString("src");
                                model.thumb_url = jObject.optString("poster");
                                model.media_type = "mp4";
                                // Quality comes from the variant URL's path, see getQuality.
                                model.video_quality = getQuality(model.video_url);
                                // durationMs is converted to whole seconds by truncation: 12345 ms
                                // becomes 12.
                                model.time = (int) (jObject.optLong("durationMs") * 0.001);
                                arrayHistorys.add(model);
                            }
                        }
                    } else {
                        JSONArray jArrayPhotos = jsonObject.optJSONArray("photos");
                        if (jArrayPhotos != null && jArrayPhotos.length() > 0) {
                            for (int i = 0; i < jArrayPhotos.length(); i++) {
                                JSONObject jPhoto = jArrayPhotos.optJSONObject(i);
                                VideoHistoryModel model = new VideoHistoryModel();
                                model.title = title;
                                model.video_url = jPhoto.optString("url");
                                model.thumb_url = jPhoto.optString("url");
                                // Photo quality is written height first, then width: height 1200
                                // and width 900 give 1200x900.
                                model.video_quality = jPhoto.optInt("height") + "x" + jPhoto.optInt("width");
                                model.media_type = "jpg";
                                arrayHistorys.add(model);
                            }
                        }
                    }
                    // An empty list is still delivered to onFetchCompleted after the failure event
                    // is logged.
                    if (arrayHistorys.size() > 0) {
                        FirebaseUtils.logEvent("VIDEO_DETECT_OK_TWITTER");
                    } else {
                        FirebaseUtils.logEvent("VIDEO_DETECT_FAIL_TWITTER");
                    }
                    onFetchCompleted.onFetchCompleted(arrayHistorys);
                } catch (Exception e) {
                    e.printStackTrace();
                    // Any parse exception becomes the resolve-failure error code.
                    onFetchCompleted.onError(Constant.ERROR_CODE_RESOLVE_FAIL);
                }
            }

            @Override
            public void onError(ANError e) {
                onFetchCompleted.onError(Constant.ERROR_CODE_RESOLVE_FAIL);
            }
        };
        asyncRequest.getAsString(responseCallback);
    }

    /**
     * 网络获取数据
     *
     * @param url
     * @param onFetchCompleted
     */
    public void getData(String url, final IOnFetchCompleted onFetchCompleted) {
        // A link without an http prefix is treated as a path on the home URL; an id of 0 means the
        // link could not be parsed.
        long id = getTweetId(url.startsWith("http") ? url : getHomeUrl() + url);
        if (id == 0) {
            onFetchCompleted.onError(Constant.ERROR_CODE_RESOLVE_FAIL);
        } else {
            getTweet(id, onFetchCompleted);
        }
    }

    /**
     * A fetch error reaches the callback as an empty list.
     */
    public void onVideoInfoPrepared(final String szUrl, final IAsyncAnalysisDataCallback asyncAnalysisDataCallback) {
        getData(szUrl, new IOnFetchCompleted() {
            @Override
            public void onFetchCompleted(List<VideoHistoryModel> videoHistorys) {
                if (asyncAnalysisDataCallback != null) {
                    if (videoHistorys != null) {
                        for (VideoHistoryModel model : videoHistorys) {
                            if (!szUrl.startsWith("http")) {
                                // Uses the same prefixing rule as getData, so relative links are
                                // stored in full.
                                model.origin_url = getHomeUrl() + szUrl;
                            } else {
                                model.origin_url = szUrl;
                            }
                        }
                    }
                    // The cast holds for lists from getTweet, which builds an ArrayList.
                    asyncAnalysisDataCallback.onGetVideos((ArrayList<VideoHistoryModel>) videoHistorys);
                }
            }

            @Override
            public void onError(int error) {
                if (asyncAnalysisDataCallback != null) {
                    asyncAnalysisDataCallback.onGetVideos(new ArrayList<>());
                }
            }
        });
    }

    @Override
    public String getHomeUrl() {
        return "https://mobile.twitter.com";
    }

    @Override
    public String getJsFileName() {
        return "twitter.js";
    }

    @Override
    public void onStartJs() {

    }
}
