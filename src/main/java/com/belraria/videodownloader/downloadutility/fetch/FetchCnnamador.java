/*
 * Wraps the given video source URL, unparsed, as one mp4 entry with the fixed quality "1024*768";
 * there are no title, thumbnail or script hooks.
 */
package com.belraria.videodownloader.downloadutility.fetch;

import com.belraria.videodownloader.vo.VideoHistoryModel;

import java.util.ArrayList;

public class FetchCnnamador extends IFetchFactory {

	@Override
	public String getHomeUrl() {
		return "https://www.cnnamador.com/";
	}

	@Override
	public String getJsFileName() {
		return "";
	}

	@Override
	public void onStartJs() {

	}

	@Override
	public ArrayList<VideoHistoryModel> onVideoInfoPrepared(String video_src) {
		mArrayVideoHistorys.clear();
		VideoHistoryModel model = new VideoHistoryModel();
		model.video_url = video_src;
		model.media_type = "mp4";
		model.video_quality = "1024*768";
		mArrayVideoHistorys.add(model);

		return mArrayVideoHistorys;
	}
}
