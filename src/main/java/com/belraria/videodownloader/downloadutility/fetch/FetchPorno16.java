/*
 * Downloads a page asynchronously with a mobile browser User-agent and reads player setup calls
 * from the first "if (html5player) {" block. From that block it takes the thumbnail and the low
 * and high video URLs. Each non-empty URL becomes an mp4 entry with a fixed resolution label.
 * Entries go into the shared mArrayVideoHistorys, which is passed to the callback and also
 * returned by onVideoInfoPrepared.
 */
package com.belraria.videodownloader.downloadutility.fetch;

import com.androidnetworking.common.ANRequest;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.StringRequestListener;

import com.belraria.videodownloader.utils.Utility;
import com.belraria.videodownloader.vo.VideoHistoryModel;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FetchPorno16 extends IFetchFactory {


    /**
     * Returns the text between key(' and the next '), or "" when either marker is missing. For
     * example, setThumbUrl('x.jpg') with key setThumbUrl gives x.jpg. A key at position 0 is not
     * found, but the block passed in starts with "if (html5player)".
     */
    private String getAttr(String szHtml, String key) {
        String value = "";
        String attr = key + "('";
        int offset = szHtml.indexOf(attr);
        if (offset > 0) {
            int last = szHtml.indexOf("')", offset);
            if (last > offset) {
                value = szHtml.substring(offset+attr.length(), last);
            }
        }
        return value;
    }

    private void handleHtml(String origin_url, String szHtml, IAsyncAnalysisDataCallback asyncAnalysisDataCallback) {
        mArrayVideoHistorys.clear();
        String sPlaybackData = "if \\(html5player\\) \\{";
        Pattern pattern = Pattern.compile(sPlaybackData);
        Matcher matcher = pattern.matcher(szHtml);
        if (matcher.find()) {
            int start = matcher.start();
            // The block ends at the first "}" after the match, so setup calls past that point are
            // not seen.
            int end = szHtml.indexOf("}", start);
            if (end > start) {
                String descriptor = szHtml.substring(start, end);
                String titleTag = "setVideoTitle";
                String title = getAttr(descriptor, titleTag);
                String thumbTag = "setThumbUrl";
                String thumbUrl = getAttr(descriptor, thumbTag);
                String videoUrlLowTag = "setVideoUrlLow";
                String videoUrlLow = getAttr(descriptor, videoUrlLowTag);
                String videoUrlHighTag = "setVideoUrlHigh";
                String videoUrlHigh = getAttr(descriptor, videoUrlHighTag);

                if (!Utility.isNullOrEmpty(videoUrlLow)) {
                    VideoHistoryModel videoHistoryModel = new VideoHistoryModel();
                    videoHistoryModel.origin_url = origin_url;
                    videoHistoryModel.video_url = videoUrlLow;
                    videoHistoryModel.thumb_url = thumbUrl;
                    // Both quality labels are fixed values, not read from the page.
                    videoHistoryModel.video_quality = "640x480";
                    videoHistoryModel.media_type = "mp4";
                    mArrayVideoHistorys.add(videoHistoryModel);
                }

                if (!Utility.isNullOrEmpty(videoUrlHigh)) {
                    VideoHistoryModel videoHistoryModel = new VideoHistoryModel();
                    videoHistoryModel.origin_url = origin_url;
                    videoHistoryModel.video_url = videoUrlHigh;
                    videoHistoryModel.thumb_url = thumbUrl;
                    videoHistoryModel.video_quality = "1024x720";
                    videoHistoryModel.media_type = "mp4";
                    mArrayVideoHistorys.add(videoHistoryModel);
                }
            }
        }
        // The callback fires with or without the player block, even with an empty list.
        asyncAnalysisDataCallback.onGetVideos(mArrayVideoHistorys);
    }

    @Override
    public void asyncOnVideoInfoPrepared(final String szUrl, final IAsyncAnalysisDataCallback asyncAnalysisDataCallback) {
        ANRequest.GetRequestBuilder builder = new ANRequest.GetRequestBuilder<>(szUrl);
        builder.addHeaders("User-agent", "Mozilla/5.0 (Linux; Android 6.0; Nexus 5 Build/MRA58N) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/85.0.4183.121 Mobile Safari/537.36");
        ANRequest request = new ANRequest<>(builder);
        StringRequestListener listener = new StringRequestListener() {
            @Override
            public void onResponse(String response) {
                handleHtml(szUrl, response, asyncAnalysisDataCallback);
            }

            @Override
            public void onError(ANError error) {
                mArrayVideoHistorys.clear();
                asyncAnalysisDataCallback.onGetVideos(mArrayVideoHistorys);
            }
        };
        // getAsString returns at once; handleHtml runs later from the listener.
        request.getAsString(listener);
    }

    @Override
    public ArrayList<VideoHistoryModel> onVideoInfoPrepared(String szHtml) {
        // The argument is ignored and the list from the last run is returned.
        return mArrayVideoHistorys;
    }

    @Override
    public void onStartJs() {

    }

    @Override
    public String getHomeUrl() {
        return "https://www.porno16.com/";
    }

    @Override
    public String getJsFileName() {
        return "porno16.js";
    }
}
