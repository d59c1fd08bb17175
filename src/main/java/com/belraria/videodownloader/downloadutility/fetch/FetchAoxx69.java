/*
 * Turns one JSON message into at most one segmented ("ts") video entry. It reads url, title,
 * thumbUrl and content, takes each line of content that starts with "ts/" as a segment path
 * relative to the directory of url, and stores the segment list as a JSON array string in
 * video_url. The entry also carries the WebView cookie for the home URL. Bad JSON or a read
 * failure leaves the shared list empty, because it is cleared first.
 */
package com.belraria.videodownloader.downloadutility.fetch;

import android.webkit.CookieManager;

import com.belraria.videodownloader.utils.Utility;
import com.belraria.videodownloader.vo.VideoHistoryModel;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FetchAoxx69 extends IFetchFactory {

	@Override
	public String getHomeUrl() {
		return "https://www.aoxx69.net";
	}

	@Override
	public String getJsFileName() {
		return "aoxx69.js";
	}

	@Override
	public void onStartJs() {

	}

	@Override
	public ArrayList<VideoHistoryModel> onVideoInfoPrepared(String video) {
		mArrayVideoHistorys.clear();
		try {
			JSONObject json = new JSONObject(video);
			String url = json.optString("url");
			String url_back = url.substring(0, url.lastIndexOf("/"));

			String title = json.optString("title");
			String thumb_url = json.optString("thumbUrl");
			String content = json.optString("content");
			InputStream inputStream = new ByteArrayInputStream(content.getBytes());
			BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
			try {
				VideoHistoryModel model = new VideoHistoryModel();
				model.title = title;
				model.thumb_url = "https:" + thumb_url;
				model.media_type = "ts";
				model.video_quality = DEFAULT_QUALITY;

				JSONArray array = new JSONArray();
				// The scan stops at the first null or empty line, so a blank line ends it even if
				// segment lines follow.
				for (String line = reader.readLine(); !Utility.isNullOrEmpty(line); line = reader.readLine()) {
					if (line.startsWith("ts/")) {
						JSONObject jsonObject = new JSONObject();
						jsonObject.put("url", url_back + "/" + line);
						jsonObject.put("media_type", "ts");
						array.put(jsonObject);
					}
				}

				// The entry is added only when at least one segment was found, so content with no
				// "ts/" lines returns an empty list.
				if (array.length() > 0) {
					model.video_url = array.toString();
					model.cookie = CookieManager.getInstance().getCookie(getHomeUrl());
					mArrayVideoHistorys.add(model);
				}
			} catch (IOException e) {
			}
		} catch (JSONException e) {
		}
		return mArrayVideoHistorys;
	}

	@Override
	public void asyncOnVideoInfoPrepared(String s, IAsyncAnalysisDataCallback asyncAnalysisDataCallback) {

	}
}
