/*
 * Parses JSON array text into models and stores them in the shared mArrayVideoHistorys, which it
 * then returns. Invalid JSON leaves the list empty. onStartJs does nothing.
 */
package com.belraria.videodownloader.downloadutility.fetch;

import com.belraria.videodownloader.utils.JsonToEntity;
import com.belraria.videodownloader.vo.VideoHistoryModel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

public class FetchSend extends IFetchFactory {


    @Override
    public ArrayList<VideoHistoryModel> onVideoInfoPrepared(String szJson) {
        mArrayVideoHistorys.clear();
        try {
            JSONArray jsonArray = new JSONArray(szJson);
            // The mapping from each array element to a VideoHistoryModel is done by JsonToEntity;
            // this method only appends its result.
            ArrayList<VideoHistoryModel> arrayVideoHistorys = JsonToEntity.jsonToArrayEntity(jsonArray, VideoHistoryModel.class);
            mArrayVideoHistorys.addAll(arrayVideoHistorys);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return mArrayVideoHistorys;
    }

    @Override
    public void onStartJs() {

    }

    @Override
    public String getHomeUrl() {
        return "https://send.cm";
    }

    @Override
    public String getJsFileName() {
        return "send.js";
    }


}
