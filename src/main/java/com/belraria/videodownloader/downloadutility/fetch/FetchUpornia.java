/*
 * Wraps an already known video URL as a single mp4 entry; no page data is parsed.
 */
package com.belraria.videodownloader.downloadutility.fetch;

import com.belraria.videodownloader.vo.VideoHistoryModel;

import java.util.ArrayList;

public class FetchUpornia extends IFetchFactory {
    @Override
    public String getHomeUrl() {
        return "https://upornia.tube";
    }

    @Override
    public String getJsFileName() {
        return "";
    }

    @Override
    public void onStartJs() {

    }

    @Override
    public void asyncOnVideoInfoPrepared(String jsonString, IAsyncAnalysisDataCallback asyncAnalysisDataCallback) {
        // Delegates unchanged to the inherited asynchronous handling.
        super.asyncOnVideoInfoPrepared(jsonString, asyncAnalysisDataCallback);
    }

    @Override
    public ArrayList<VideoHistoryModel> onVideoInfoPrepared(String szVideoUrl) {
        // Clearing first leaves exactly one entry in the returned inherited list.
        mArrayVideoHistorys.clear();
        VideoHistoryModel historyModel = new VideoHistoryModel();
        historyModel.video_url = szVideoUrl;
        historyModel.media_type = "mp4";
        // Quality is the fixed text 1024*768, written with an asterisk where other fetchers in
        // this package use x.
        historyModel.video_quality = "1024" + "*" + "768";
        mArrayVideoHistorys.add(historyModel);
        return mArrayVideoHistorys;
    }
}
