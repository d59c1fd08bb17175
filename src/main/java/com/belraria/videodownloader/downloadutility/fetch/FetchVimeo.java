/*
 * Reads a JSON object whose videoLinks array lists the available renditions and turns each into an
 * mp4 entry. It then sorts by quality where the platform allows and logs a Firebase success or
 * failure event.
 */
package com.belraria.videodownloader.downloadutility.fetch;

import android.os.Build;

import com.belraria.videodownloader.utils.FirebaseUtils;
import com.belraria.videodownloader.vo.VideoHistoryModel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FetchVimeo extends IFetchFactory {

	@Override
	public String getHomeUrl() {
		return "https://vimeo.com";
	}

	@Override
	public String getJsFileName() {
		return "vimeo.js";
	}

	@Override
	public void onStartJs() {

		FirebaseUtils.logEvent("VIDEO_DETECT_START_VIMEO");
	}


	@Override
	public ArrayList<VideoHistoryModel> onVideoInfoPrepared(String szJsonArr) {
		mArrayVideoHistorys.clear();
		try {
			JSONObject data = new JSONObject(szJsonArr);
			// getJSONArray throws when videoLinks is missing or not an array, which leaves the
			// list empty and leads to the failure event.
			JSONArray jsonArray = data.getJSONArray("videoLinks");
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject object = jsonArray.optJSONObject(i);
				VideoHistoryModel history = new VideoHistoryModel();
				history.video_url = object.optString("url");
				history.video_quality = object.optString("quality");
				history.title = object.optString("fileName");
				// Media type is fixed to mp4 rather than read from the entry.
				history.media_type = "mp4";
				history.thumb_url = object.optString("thumbUrl");
				history.user_profile_url = object.optString("avatar");
				mArrayVideoHistorys.add(history);
			}
		} catch (JSONException e) {
            e.printStackTrace();
		}
		if (mArrayVideoHistorys.size() > 0) {
			FirebaseUtils.logEvent("VIDEO_DETECT_OK_VIMEO");
			// Sorting needs API 24; older devices keep the source order.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
				mArrayVideoHistorys.sort(new VideoHistoryModel.VideoHistorySortByQuality());
			}
		} else {
			FirebaseUtils.logEvent("VIDEO_DETECT_FAIL_VIMEO");
		}
		return mArrayVideoHistorys;
	}
}
