/*
 * Fetches a page asynchronously, without custom headers, and tries two layouts. The first is a
 * JSON object that starts at {"videoId": and ends before "userSettings":, whose
 * sources.standard.mp4 array gives the entries. Otherwise it falls back to the "if (html5player)"
 * setup block, read as low and high URLs. The shared list is cleared at the start of each
 * response. The fallback branch and the error path always call the callback; the JSON branch calls
 * it only when at least one entry survives. onVideoInfoPrepared returns null, so results reach the
 * caller only through the callback.
 */
package com.belraria.videodownloader.downloadutility.fetch;

import com.androidnetworking.common.ANRequest;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.StringRequestListener;

import com.belraria.videodownloader.utils.Utility;
import com.belraria.videodownloader.vo.VideoHistoryModel;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FetchPronkai extends IFetchFactory {

    /**
     * sign already includes "('", so the slice starts right after it and runs to the next "')".
     * For example, setVideoUrlLow('v.mp4') gives v.mp4. A miss gives "".
     */
    private String getUrl(String szHtml, String sign) {
        String sUrl = "";
        int pos = szHtml.indexOf(sign);
        if (pos > 0) {
            String end = "')";
            int endPos = szHtml.indexOf(end, pos);
            if (endPos > 0) {
                sUrl = szHtml.substring(pos+sign.length(), endPos);
            }
        }
        return sUrl;
    }

    @Override
    public void asyncOnVideoInfoPrepared(final String szUrl, final IAsyncAnalysisDataCallback asyncAnalysisDataCallback) {
        ANRequest.GetRequestBuilder builder = new ANRequest.GetRequestBuilder<>(szUrl);
        ANRequest pronkaiRequest = new ANRequest<>(builder);
        StringRequestListener listener = new StringRequestListener() {
            @Override
            public void onResponse(String response) {
                mArrayVideoHistorys.clear();
                String szHtml = response;
                String sign = "\\{\"videoId\":";
                Pattern pattern = Pattern.compile(sign);
                Matcher matcher = pattern.matcher(szHtml);
                if (matcher.find()) {
                    int pos = matcher.start();
                    String nextSign = "\"userSettings\":";
                    int end = szHtml.indexOf(nextSign, pos);
                    if (end > pos) {
                        // Stepping back one character drops the comma before "userSettings", and
                        // the appended brace closes the object.
                        // {"videoId":1,"duration":9,"userSettings": becomes
                        // {"videoId":1,"duration":9}.
                        end -= 1;
                        String videoJson = szHtml.substring(pos, end);
                        videoJson += "}";
                        try {
                            JSONObject jsonObject = new JSONObject(videoJson);
                            int duration = jsonObject.optInt("duration");
                            JSONObject sources = jsonObject.optJSONObject("sources");
                            if (sources != null) {
                                JSONObject standard = sources.optJSONObject("standard");
                                if (standard != null) {
                                    // getJSONArray throws when there is no mp4 array, and the
                                    // empty catch below then ends the response with no callback.
                                    JSONArray mp4s = standard.getJSONArray("mp4");
                                    for (int i = 0; i < mp4s.length(); i++) {
                                        JSONObject item = mp4s.optJSONObject(i);
                                        VideoHistoryModel videoHistoryModel = new VideoHistoryModel();
                                        videoHistoryModel.time = duration;
                                        videoHistoryModel.video_url = item.optString("url");
                                        videoHistoryModel.video_quality = item.optString("quality");
                                        // The thumbnail is set to the video URL itself.
                                        videoHistoryModel.thumb_url = videoHistoryModel.video_url;
                                        // Each entry carries the same fixed Referer value.
                                        videoHistoryModel.referer = "https://zh.xhamster.com/";
                                        videoHistoryModel.media_type = "mp4";
                                        // Only URLs ending in ".mp4" are kept, so other formats in
                                        // the array are dropped.
                                        if (videoHistoryModel.video_url.endsWith(".mp4")) {
                                            mArrayVideoHistorys.add(videoHistoryModel);
                                        }
                                    }
                                    // No callback is made here when no entry survives.
                                    if (mArrayVideoHistorys.size() > 0) {
                                        asyncAnalysisDataCallback.onGetVideos(mArrayVideoHistorys);
                                    }
                                }
                            }
                        }catch (JSONException e) {

                        }
                    }
                }else {
                    // This pattern omits the "{" that the other player-block parser requires.
                    String posterTag = "if \\(html5player\\)";
                    pattern = Pattern.compile(posterTag);
                    matcher = pattern.matcher(szHtml);
                    if (matcher.find()) {
                        int pos = matcher.start();
                        String sTail = "}";
                        int end = szHtml.indexOf(sTail, pos);
                        if (end > pos) {
                            String descriptor = szHtml.substring(pos, end);
                            String videoUrlLowTag = "setVideoUrlLow('";
                            String videoUrlLow = getUrl(descriptor, videoUrlLowTag);
                            String videoUrlHighTag = "setVideoUrlHigh('";
                            String videoUrlHigh = getUrl(descriptor, videoUrlHighTag);
                            String thumbTag = "setThumbUrl('";
                            String thumbUrl = getUrl(descriptor, thumbTag);
                            if (!Utility.isNullOrEmpty(videoUrlLow)) {
                                VideoHistoryModel videoHistoryModel = new VideoHistoryModel();
                                videoHistoryModel.origin_url = szUrl;
                                videoHistoryModel.video_url = videoUrlLow;
                                videoHistoryModel.thumb_url = thumbUrl;
                                videoHistoryModel.video_quality = "640x480";
                                videoHistoryModel.media_type = "mp4";
                                mArrayVideoHistorys.add(videoHistoryModel);
                            }
                            if (!Utility.isNullOrEmpty(videoUrlHigh)) {
                                VideoHistoryModel videoHistoryModel = new VideoHistoryModel();
                                videoHistoryModel.origin_url = szUrl;
                                videoHistoryModel.video_url = videoUrlHigh;
                                videoHistoryModel.thumb_url = thumbUrl;
                                videoHistoryModel.video_quality = "1024x720";
                                videoHistoryModel.media_type = "mp4";
                                mArrayVideoHistorys.add(videoHistoryModel);
                            }
                        }

                    }
                    // Called with or without the player block, so the caller always hears back.
                    asyncAnalysisDataCallback.onGetVideos(mArrayVideoHistorys);
                }
            }

            @Override
            public void onError(ANError error) {
                mArrayVideoHistorys.clear();
                asyncAnalysisDataCallback.onGetVideos(mArrayVideoHistorys);
            }
        };
        pronkaiRequest.getAsString(listener);
    }

    @Override
    public ArrayList<VideoHistoryModel> onVideoInfoPrepared(String szHtml) {
        // Returns null; this class delivers results only through the callback.
        return null;
    }

    @Override
    public void onStartJs() {

    }

    @Override
    public String getHomeUrl() {
        return "https://pornkai.com";
    }

    @Override
    public String getJsFileName() {
        return "pronkai.js";
    }


}
