/*
 * Resolves a video page into a single entry whose video_url is a JSON array of transport-stream
 * segment URLs. asyncOnVideoInfoPrepared downloads the page and picks a playlist URL from its
 * lines. It then downloads that playlist with a Referer header and hands the text to analysisM3U8,
 * which builds the segment list and calls the callback. Both requests go through the Android
 * Networking request builder, and a request error on either reaches the callback as an empty list.
 * The synchronous onVideoInfoPrepared does no work.
 */
package com.belraria.videodownloader.downloadutility.fetch;

import com.androidnetworking.common.ANRequest;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.StringRequestListener;

import com.belraria.videodownloader.utils.Utility;
import com.belraria.videodownloader.vo.VideoHistoryModel;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class FetchTwitch extends IFetchFactory {
    @Override
    public ArrayList<VideoHistoryModel> onVideoInfoPrepared(String szJson) {
        // Returns the inherited list untouched; results for this site come only through the
        // asynchronous path.
        return mArrayVideoHistorys;
    }

    private void analysisM3U8(String szUrl, String szM3u8Url, String response, final IAsyncAnalysisDataCallback asyncAnalysisDataCallback) {
        try {
            ByteArrayInputStream fis = new ByteArrayInputStream(response.getBytes("utf-8"));
            InputStreamReader isr = new InputStreamReader(fis);
            BufferedReader br = new BufferedReader(isr);
            String strLine = "";
            mArrayVideoHistorys.clear();
            JSONArray jTsVideos = new JSONArray();
            // The loop continues until a line, passed through Utility.getSafeString, counts as
            // null or empty for Utility.isNullOrEmpty.
            do {
                strLine = Utility.getSafeString(br.readLine());
                if (strLine.endsWith(".ts")) {
                    JSONObject jObj = new JSONObject();
                    strLine = szM3u8Url.replace("index-dvr.m3u8", "") + strLine;
                    jObj.put("url", strLine);
                    jObj.put("media_type", "ts");
                    jTsVideos.put(jObj);
                }
            } while (!Utility.isNullOrEmpty(strLine));
            br.close();
            isr.close();
            fis.close();

            VideoHistoryModel itemHistory = new VideoHistoryModel();
            itemHistory.media_type = "ts";
            itemHistory.referer = "https://m.twitch.tv/";
            itemHistory.origin_url = szUrl;
            // Quality and referer are fixed values, not read from the playlist; the whole segment
            // list is stored as one JSON string in video_url.
            itemHistory.video_quality = "1280x720";
            itemHistory.video_url = jTsVideos.toString();
            mArrayVideoHistorys.add(itemHistory);

            // Reached only when parsing finished; an exception above is swallowed and the callback
            // is not invoked.
            asyncAnalysisDataCallback.onGetVideos(mArrayVideoHistorys);
        } catch (Exception e) {

        }
    }

    @Override
    public void asyncOnVideoInfoPrepared(final String szUrl, final IAsyncAnalysisDataCallback asyncAnalysisDataCallback) {
        ANRequest.GetRequestBuilder requestParams = new ANRequest.GetRequestBuilder(szUrl);
        ANRequest asyncRequest = new ANRequest(requestParams);
        final StringRequestListener responseCallback = new StringRequestListener() {
            @Override
            public void onResponse(String response) {
                try {
                    ByteArrayInputStream fis = new ByteArrayInputStream(response.getBytes("utf-8"));
                    InputStreamReader isr = new InputStreamReader(fis);
                    BufferedReader br = new BufferedReader(isr);
                    String strLine = "";
                    String szM3u8Url = "";
                    do {
                        strLine = Utility.getSafeString(br.readLine());
                        // Among lines starting with the fixed host prefix, the first becomes the
                        // playlist URL. Any later line containing 720p replaces it, so the last
                        // 720p line wins when one is present.
                        if (strLine.startsWith("https://d1ymi26ma8va5x.cloudfront.net")) {
                            if (Utility.isNullOrEmpty(szM3u8Url)) {
                                szM3u8Url = strLine;
                            }
                            if (strLine.contains("720p")) {
                                szM3u8Url = strLine;
                            }
                        }
                    } while (!Utility.isNullOrEmpty(strLine));
                    br.close();
                    isr.close();
                    fis.close();
                    // When no line matched, no second request is made and the callback is not
                    // called.
                    if (!Utility.isNullOrEmpty(szM3u8Url)) {
                        ANRequest.GetRequestBuilder requestParams = new ANRequest.GetRequestBuilder(szM3u8Url);
                        // The playlist request carries the mobile site as Referer.
                        requestParams.addHeaders("Referer", "https://m.twitch.tv/");
                        // Copied into a final local so the inner listener can capture it.
                        final String m3u8Url = szM3u8Url;
                        ANRequest asyncRequest = new ANRequest(requestParams);
                        asyncRequest.getAsString(new StringRequestListener() {
                            @Override
                            public void onResponse(String response) {
                                analysisM3U8(szUrl, m3u8Url, response, asyncAnalysisDataCallback);
                            }

                            @Override
                            public void onError(ANError e) {
                                // A failed playlist request reports an empty list.
                                mArrayVideoHistorys.clear();
                                asyncAnalysisDataCallback.onGetVideos(mArrayVideoHistorys);
                            }
                        });
                    }
                } catch (Throwable e) {

                }
            }

            @Override
            public void onError(ANError e) {
                // A failed page request reports an empty list.
                mArrayVideoHistorys.clear();
                asyncAnalysisDataCallback.onGetVideos(mArrayVideoHistorys);
            }
        };
        asyncRequest.getAsString(responseCallback);
    }

    @Override
    public String getHomeUrl() {
        return "https://m.twitch.tv/";
    }

    @Override
    public String getJsFileName() {
        return "twitch";
    }

    @Override
    public void onStartJs() {

    }
}
