/*
 * Converts a JSON array string into VideoHistoryModel entries held in the inherited list. Apart
 * from that, it supplies a fixed script file name and home address, and onStartJs is empty.
 */
package com.belraria.videodownloader.downloadutility.fetch;

import com.belraria.videodownloader.utils.JsonToEntity;
import com.belraria.videodownloader.vo.VideoHistoryModel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

public class FetchXnxx extends IFetchFactory {

    @Override
    public String getJsFileName() {
        return "xnxx.js";
    }

    @Override
    public String getHomeUrl() {
        return "https://www.xnxx.com";
    }

    @Override
    public ArrayList<VideoHistoryModel> onVideoInfoPrepared(String info) {
        // The list is reset on every call. If the text is not a valid array, the exception is
        // printed and the list is returned empty rather than null.
        mArrayVideoHistorys.clear();
        try {
            JSONArray array = new JSONArray(info);
            ArrayList<VideoHistoryModel> videoHistoryModels = JsonToEntity.jsonToArrayEntity(array, VideoHistoryModel.class);
            mArrayVideoHistorys.addAll(videoHistoryModels);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return mArrayVideoHistorys;
    }

    @Override
    public void onStartJs() {

    }
}
