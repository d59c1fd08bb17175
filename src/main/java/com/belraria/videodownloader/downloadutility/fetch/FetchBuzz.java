/*
 * Maps a JSON array into one video entry per element, copying url, quality, fileName, extension,
 * thumbUrl and avatar. It logs Firebase events at script start, on success and on failure. On API
 * 24 and above it sorts the result by quality.
 */
package com.belraria.videodownloader.downloadutility.fetch;

import android.os.Build;

import com.belraria.videodownloader.utils.FirebaseUtils;
import com.belraria.videodownloader.vo.VideoHistoryModel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FetchBuzz extends IFetchFactory {

	@Override
	public String getHomeUrl() {
		return "https://www.buzzvideos.com";
	}

	@Override
	public String getJsFileName() {
		return "buzz.js";
	}

	@Override
	public void onStartJs() {
		FirebaseUtils.logEvent("VIDEO_DETECT_START_BUZZ");
	}

	@Override
	public ArrayList<VideoHistoryModel> onVideoInfoPrepared(String video) {
		mArrayVideoHistorys.clear();
		try {
			JSONArray array = new JSONArray(video);
			for (int i = 0; i < array.length(); i++) {
				JSONObject object = array.optJSONObject(i);
				VideoHistoryModel model = new VideoHistoryModel();
				model.video_url = object.optString("url");
				model.video_quality = object.optString("quality");
				model.title = object.optString("fileName");
				model.media_type = object.optString("extension");
				model.thumb_url = object.optString("thumbUrl");
				model.user_profile_url = object.optString("avatar");
				// The list fills as the loop runs, so a parse error midway keeps the entries added
				// before it.
				mArrayVideoHistorys.add(model);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// An empty array or unparsable input leaves the list empty and logs the failure event
		// instead.
		if (mArrayVideoHistorys.size() > 0) {
			FirebaseUtils.logEvent("VIDEO_DETECT_OK_BUZZ");
			// Sort by video quality
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
				// List.sort exists only from API 24, so on older devices the entries keep the
				// array's order.
				mArrayVideoHistorys.sort(new VideoHistoryModel.VideoHistorySortByQuality());
			}
		} else {
			FirebaseUtils.logEvent("VIDEO_DETECT_FAIL");
		}
		return mArrayVideoHistorys;
	}
}
