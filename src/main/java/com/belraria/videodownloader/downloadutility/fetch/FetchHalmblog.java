/*
 * Names the script and home page for one site and turns the script's JSON object into a single
 * audio entry.
 */
package com.belraria.videodownloader.downloadutility.fetch;

import com.belraria.videodownloader.vo.VideoHistoryModel;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class FetchHalmblog extends IFetchFactory {
    @Override
    public String getJsFileName() {
        return "halmblog.js";
    }

    @Override
    public String getHomeUrl() {
        return "https://www.halmblog.com/";
    }

    @Override
    public void onStartJs() {

    }

    @Override
    public ArrayList<VideoHistoryModel> onVideoInfoPrepared(String szJson) {
        // The shared mArrayVideoHistorys is cleared and refilled, so every call returns the same
        // list object. Invalid JSON leaves it empty, and missing keys become empty strings through
        // optString. media_tags copies the title.
        mArrayVideoHistorys.clear();

        try {
            JSONObject jsonObject = new JSONObject(szJson);

            VideoHistoryModel videoHistoryCache = new VideoHistoryModel();
            videoHistoryCache.title = jsonObject.optString("title");
            videoHistoryCache.thumb_url = jsonObject.optString("thumbUrl");
            videoHistoryCache.video_url = jsonObject.optString("videoUrl");
            videoHistoryCache.media_tags = videoHistoryCache.title;
            videoHistoryCache.media_type = "audio";

            mArrayVideoHistorys.add(videoHistoryCache);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return mArrayVideoHistorys;
    }
}
