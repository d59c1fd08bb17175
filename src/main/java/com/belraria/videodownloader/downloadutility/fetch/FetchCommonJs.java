/*
 * Maps a JSON array of objects onto VideoHistoryModel entries through JsonToEntity and puts them
 * in the cleared shared list. The home URL is empty, and invalid JSON leaves the list empty.
 */
package com.belraria.videodownloader.downloadutility.fetch;

import com.belraria.videodownloader.utils.JsonToEntity;
import com.belraria.videodownloader.vo.VideoHistoryModel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

public class FetchCommonJs extends IFetchFactory {

	@Override
	public String getHomeUrl() {
		return "";
	}

	@Override
	public String getJsFileName() {
		return "common.js";
	}

	@Override
	public void onStartJs() {

	}

	@Override
	public ArrayList<VideoHistoryModel> onVideoInfoPrepared(String json) {
		mArrayVideoHistorys.clear();
		try {
			JSONArray array = new JSONArray(json);
			// Field mapping from JSON keys to model fields is done entirely by JsonToEntity, so
			// this class sets no values itself.
			ArrayList<VideoHistoryModel> videoHistoryModels = JsonToEntity.jsonToArrayEntity(array, VideoHistoryModel.class);
			mArrayVideoHistorys.addAll(videoHistoryModels);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return mArrayVideoHistorys;
	}
}
