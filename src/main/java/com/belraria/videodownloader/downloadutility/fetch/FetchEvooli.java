/*
 * Wraps the single given URL as one mp4 entry, using it as both thumbnail and video URL. The
 * referer is the home URL, and the title and tags are empty.
 */
package com.belraria.videodownloader.downloadutility.fetch;

import com.belraria.videodownloader.vo.VideoHistoryModel;

import java.util.ArrayList;

public class FetchEvooli extends IFetchFactory {

	@Override
	public String getHomeUrl() {
		return "https://www.evooli.com/";
	}

	@Override
	public String getJsFileName() {
		return "evooli.js";
	}

	@Override
	public void onStartJs() {

	}

	@Override
	public ArrayList<VideoHistoryModel> onVideoInfoPrepared(String thumb_url) {
		mArrayVideoHistorys.clear();

		VideoHistoryModel model = new VideoHistoryModel();
		model.title = "";
		model.thumb_url = thumb_url;
		model.video_url = thumb_url;
		model.media_tags = "";
		model.media_type = "mp4";
		model.referer = getHomeUrl();
		mArrayVideoHistorys.add(model);

		return mArrayVideoHistorys;
	}


}
