/*
 * Extracts downloadable mp4 entries from a fetched web page in two passes over the page's script
 * text, run on a background AsyncTask. One JSON slice gives the title, description, thumbnail and
 * runtime. A second slice, starting at the same anchor, gives the playback encodings, and one
 * model is built per mp4 encoding. Results reach the shared mArrayVideoHistorys only in
 * onPostExecute, on the main thread, and are then passed to the callback. onVideoInfoPrepared just
 * returns that list, so it holds fresh results only after the callback has fired. A failed request
 * clears the list and reports it empty.
 */
package com.belraria.videodownloader.downloadutility.fetch;

import com.androidnetworking.common.ANRequest;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.StringRequestListener;

import android.os.AsyncTask;

import com.belraria.videodownloader.utils.Utility;
import com.belraria.videodownloader.vo.VideoHistoryModel;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FetchMimdb extends IFetchFactory {

    /**
     * The result list is built locally in doInBackground and copied into the shared field only in
     * onPostExecute, so the background thread never touches mArrayVideoHistorys. The callback
     * fires after every run, with an empty list when the anchor is absent or both parses fail.
     */
    private void handleHtml(final String szHtml, final IAsyncAnalysisDataCallback asyncAnalysisDataCallback) {
        new AsyncTask() {
            @Override
            protected Object doInBackground(Object[] objects) {
                ArrayList<VideoHistoryModel> arrayVideoHistorys = new ArrayList<>();
                // The regex is the literal text {"relatedVideosKey": with the brace escaped. A
                // page without it skips all parsing and returns the empty list.
                String sPlaybackData = "\\{\"relatedVideosKey\":";
                Pattern pattern = Pattern.compile(sPlaybackData);
                Matcher matcher = pattern.matcher(szHtml);
                if (matcher.find()) {
                    int pos = matcher.start();
                    int end = szHtml.indexOf("];", pos);
                    sPlaybackData = "{\"VIDEO_LIST\"";
                    // The VIDEO_LIST object is searched for from the anchor match, so it must come
                    // after it. The slice runs to the next ");". Without either marker the slice is
                    // empty, its parse fails, and the details below stay blank.
                    pos = szHtml.indexOf(sPlaybackData, pos);
                    String endSign = ");";
                    end = szHtml.indexOf(endSign, pos);
                    String videoList = pos >= 0 && end > pos ? szHtml.substring(pos, end) : "";
                    String title = "";
                    String description = "";
                    String thumbUrl = "";
                    // videoLength stays 0 unless a runtime in the two-part form below is found.
                    long videoLength = 0;
                    try {
                        JSONObject jsonObject = new JSONObject(videoList);
                        JSONObject videoInfo = jsonObject.getJSONObject("VIDEO_INFO");
                        // VIDEO_INFO is keyed by one id that is not known in advance, so the array
                        // under its first key is used. A missing or empty VIDEO_INFO leaves the
                        // details blank.
                        JSONArray videoDetails = videoInfo.getJSONArray(videoInfo.keys().hasNext() ? videoInfo.keys().next() : "");
                        if (videoDetails.length() > 0) {
                            JSONObject videoDetail = videoDetails.optJSONObject(0);
                            title = videoDetail.optString("videoTitle");
                            description = videoDetail.optString("videoDescription");
                            JSONObject videoSlate = videoDetail.optJSONObject("videoSlate");
                            if (videoSlate != null) {
                                thumbUrl = videoSlate.optString("source");
                            }
                            String videoRuntime = videoDetail.optString("videoRuntime");
                            // Only a value with exactly two colon-separated parts counts as
                            // minutes and seconds. "2:05" gives 2*60+5 = 125 seconds, while
                            // "1:02:05" has three parts and leaves 0.
                            String[] runtimes = videoRuntime.split("[:]");
                            if (runtimes.length == 2) {
                                videoLength = Utility.getSafeInt32(runtimes[0])*60+Utility.getSafeInt32(runtimes[1]);
                            }
                        }
                    }catch (JSONException e) {
                        // A failure here only loses the details; the playback pass below still
                        // runs and its entries get blank title, thumbnail and description.
                        e.printStackTrace();
                    }

                    // This re-reads from the same anchor. The text up to the next "];" is parsed
                    // as the object that holds playbackData; without that marker nothing is.
                    pos = matcher.start();
                    end = szHtml.indexOf("];", pos);
                    String playbackData = end > pos ? szHtml.substring(pos, end) : "";
                    try {
                        JSONObject jsonObject = new JSONObject(playbackData);
                        // The code expects playbackData to hold a one-string array wrapping
                        // escaped array text. Tracing ["[{\"a\":1}]"]: removing [" gives
                        // [{\"a\":1}]"], removing "] gives [{\"a\":1}], and removing backslashes
                        // gives [{"a":1}], which parses as an array.
                        String value = jsonObject.optString("playbackData");
                        value = value.replace("[\"", "");
                        value = value.replace("\"]", "");
                        value = value.replace("\\", "");
                        JSONArray jsonArray = new JSONArray(value);
                        if (jsonArray.length() > 0) {
                            JSONObject item = jsonArray.optJSONObject(0);
                            // Only the first playback item is read. getJSONArray throws when
                            // videoLegacyEncodings is absent, which lands in the catch and leaves
                            // no entries.
                            JSONArray encodeList = item.getJSONArray("videoLegacyEncodings");
                            for (int i = 0; i < encodeList.length(); i++) {
                                JSONObject obj = encodeList.optJSONObject(i);
                                String mimeType = obj.optString("mimeType");
                                // Each mp4 encoding becomes its own entry, and all of them share
                                // the same title, thumbnail, length and description (stored as
                                // media_tags).
                                if ("video/mp4".equals(mimeType)) {
                                    VideoHistoryModel videoHistoryModel = new VideoHistoryModel();
                                    videoHistoryModel.title = title;
                                    videoHistoryModel.thumb_url = thumbUrl;
                                    videoHistoryModel.time = videoLength;
                                    videoHistoryModel.media_tags = description;
                                    videoHistoryModel.media_type = "mp4";
                                    // The definition is lowercased before the fixed mapping. Any
                                    // value other than hd, sd or 480p leaves video_quality unset.
                                    String definition = obj.optString("definition").toLowerCase();
                                    if (definition.equals("hd")) {
                                        videoHistoryModel.video_quality = "1280x720";
                                    }else if (definition.equals("sd")) {
                                        videoHistoryModel.video_quality = "640x480";
                                    }else if (definition.equals("480p")) {
                                        videoHistoryModel.video_quality = "1024x576";
                                    }
                                    videoHistoryModel.video_url = obj.optString("url");
                                    arrayVideoHistorys.add(videoHistoryModel);
                                }
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                return arrayVideoHistorys;
            }

            @Override
            protected void onPostExecute(Object o) {
                // The list is cleared and refilled rather than replaced, so code holding the same
                // list object sees the new contents.
                mArrayVideoHistorys.clear();
                // doInBackground returns this ArrayList on every path, so the cast holds.
                mArrayVideoHistorys.addAll((ArrayList<VideoHistoryModel>)o);
                asyncAnalysisDataCallback.onGetVideos(mArrayVideoHistorys);
            }
        }.execute();
    }


    @Override
    public void asyncOnVideoInfoPrepared(String szUrl, final IAsyncAnalysisDataCallback asyncAnalysisDataCallback) {
        ANRequest.GetRequestBuilder builder = new ANRequest.GetRequestBuilder<>(szUrl);
        // The request presents itself as a mobile Chrome browser, and the markers above are
        // searched in whatever page comes back for that agent.
        builder.addHeaders("User-agent", "Mozilla/5.0 (Linux; Android 6.0; Nexus 5 Build/MRA58N) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/85.0.4183.121 Mobile Safari/537.36");
        ANRequest imdbRequest = new ANRequest<>(builder);
        StringRequestListener listener = new StringRequestListener() {
            @Override
            public void onResponse(String response) {
                handleHtml(response, asyncAnalysisDataCallback);
            }

            // A failed request reports an empty list.
            @Override
            public void onError(ANError error) {
                mArrayVideoHistorys.clear();
                asyncAnalysisDataCallback.onGetVideos(mArrayVideoHistorys);
            }
        };
        // getAsString returns at once; results arrive later through the listener.
        imdbRequest.getAsString(listener);
    }

    @Override
    public ArrayList<VideoHistoryModel> onVideoInfoPrepared(String szHtml) {
        // The argument is ignored and the list from the last asynchronous run is returned.
        return mArrayVideoHistorys;
    }

    @Override
    public void onStartJs() {

    }

    @Override
    public String getHomeUrl() {
        return "https://m.imdb.com/";
    }

    @Override
    public String getJsFileName() {
        return "imdb.js";
    }
}
