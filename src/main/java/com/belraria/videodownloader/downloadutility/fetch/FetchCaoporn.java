/*
 * Builds a single mp4 entry from a JSON object with title, thumbUrl and videoUrl, and reuses the
 * title as media_tags. Invalid JSON leaves the shared list empty, because it is cleared first.
 */
package com.belraria.videodownloader.downloadutility.fetch;

import com.belraria.videodownloader.vo.VideoHistoryModel;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class FetchCaoporn extends IFetchFactory {

	@Override
	public String getHomeUrl() {
		return "http://caoporn.com/";
	}

	@Override
	public String getJsFileName() {
		return "caoporn.js";
	}

	@Override
	public void onStartJs() {

	}

	@Override
	public ArrayList<VideoHistoryModel> onVideoInfoPrepared(String json) {
		mArrayVideoHistorys.clear();
		try {
			JSONObject object = new JSONObject(json);
			VideoHistoryModel model = new VideoHistoryModel();
			model.title = object.optString("title");
			model.thumb_url = object.optString("thumbUrl");
			model.video_url = object.optString("videoUrl");
			model.media_tags = model.title;
			model.media_type = "mp4";
			mArrayVideoHistorys.add(model);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return mArrayVideoHistorys;
	}
}
