/*
 * Maps the JSON array passed in straight onto VideoHistoryModel objects through JsonToEntity, with
 * no sorting or analytics events.
 */
package com.belraria.videodownloader.downloadutility.fetch;

import com.belraria.videodownloader.utils.JsonToEntity;
import com.belraria.videodownloader.vo.VideoHistoryModel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

public class FetchVeveChat extends IFetchFactory {

    @Override
    public String getHomeUrl() {
        return "http://vevechat.com";
    }

    @Override
    public String getJsFileName() {
        return "vevechat.js";
    }

    @Override
    public void onStartJs() {

    }

    @Override
    public ArrayList<VideoHistoryModel> onVideoInfoPrepared(String szJsonArr) {
        mArrayVideoHistorys.clear();
        try {
            JSONArray engineJsonArray = new JSONArray(szJsonArr);
            // Field mapping is left entirely to JsonToEntity; this class adds no defaults.
            ArrayList<VideoHistoryModel> arrayList = JsonToEntity.jsonToArrayEntity(engineJsonArray, VideoHistoryModel.class);
            mArrayVideoHistorys.addAll(arrayList);
        } catch (JSONException e) {
            // If parsing or mapping throws JSONException, addAll is never reached, so the cleared
            // list comes back empty.
            e.printStackTrace();
        }
        return mArrayVideoHistorys;
    }
}
