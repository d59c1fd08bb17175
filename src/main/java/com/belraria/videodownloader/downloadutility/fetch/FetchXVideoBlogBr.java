/*
 * Scrapes a page's HTML for its inline player setup block and turns the low and high video
 * addresses found there into download entries. asyncOnVideoInfoPrepared sends a GET request. On
 * success, handleHtml parses the response. On failure, the inherited shared list is cleared.
 * Either way that list is delivered through the callback. onVideoInfoPrepared only returns what
 * the last fetch left in the list, so it is meaningful only after the callback has fired.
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

/**
 * xvideos.blog.br
 */
public class FetchXVideoBlogBr extends IFetchFactory {

    /**
     * Returns the text between key followed by "('" and the next "')"; e.g. for
     * "p.setThumbUrl('a.jpg');" with key setThumbUrl the marker is found at index 2 and "a.jpg"
     * comes back. It returns "" when the marker is absent, starts at index 0 (the i > 0 test), or
     * has no closing "')" after it, and it only looks at the first occurrence.
     */
    private String getAttr(String html, String key) {
        String marker = key + "('";
        int i = html.indexOf(marker);
        int e;
        if (i > 0 && (e = html.indexOf("')", i)) > i) {
            return html.substring(i + marker.length(), e);
        }
        return "";
    }

    private void handleHtml(String szUrl, String html, IAsyncAnalysisDataCallback asyncAnalysisDataCallback) {
        mArrayVideoHistorys.clear();
        Pattern pattern = Pattern.compile("if \\(html5player\\) \\{");
        Matcher matcher = pattern.matcher(html);
        String title = "";
        if (matcher.find()) {
            int start = matcher.start();
            // The block ends at the first "}" after the match, so only calls that appear before
            // that brace are searched.
            int end = html.indexOf("}", start);
            if (end > start) {
                String playerBlock = html.substring(start, end);

                title = getAttr(playerBlock, "setVideoTitle");
                String cover_url = getAttr(playerBlock, "setThumbUrl");
                String low_url = getAttr(playerBlock, "setVideoUrlLow");
                String highUrl = getAttr(playerBlock, "setVideoUrlHigh");

                // Each address yields at most one entry, low before high, both sharing the
                // thumbnail; the quality strings are fixed labels, not read from the page.
                if (!Utility.isNullOrEmpty(low_url)) {
                    VideoHistoryModel vhm = new VideoHistoryModel();
                    vhm.origin_url = szUrl;
                    vhm.video_url = low_url;
                    vhm.thumb_url = cover_url;
                    vhm.video_quality = "640x480";
                    vhm.media_type = "mp4";
                    mArrayVideoHistorys.add(vhm);
                }

                if (!Utility.isNullOrEmpty(highUrl)) {
                    VideoHistoryModel vhm = new VideoHistoryModel();
                    vhm.origin_url = szUrl;
                    vhm.video_url = highUrl;
                    vhm.thumb_url = cover_url;
                    vhm.video_quality = "1024x720";
                    vhm.media_type = "mp4";
                    mArrayVideoHistorys.add(vhm);
                }

            }
        }
        // The callback fires whether or not the player block is found, with an empty list if not.
        asyncAnalysisDataCallback.onGetVideos(mArrayVideoHistorys);
    }

    @Override
    public void asyncOnVideoInfoPrepared(final String szUrl, final IAsyncAnalysisDataCallback asyncAnalysisDataCallback) {
        // The request sends a fixed mobile browser user agent, and getAsString hands the body to
        // the listener as a String.
        ANRequest.GetRequestBuilder<String> builder = new ANRequest.GetRequestBuilder<String>(szUrl);
        builder.addHeaders("User-agent", "Mozilla/5.0 (Linux; Android 6.0; Nexus 5 Build/MRA58N) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/85.0.4183.121 Mobile Safari/537.36");
        ANRequest<String> request = new ANRequest<String>(builder);
        StringRequestListener listener = new StringRequestListener() {
            @Override
            public void onResponse(String response) {
                handleHtml(szUrl, response, asyncAnalysisDataCallback);
            }

            @Override
            public void onError(ANError error) {
                // Clearing before the callback keeps entries from an earlier page from being
                // reported after a failed request.
                mArrayVideoHistorys.clear();
                asyncAnalysisDataCallback.onGetVideos(mArrayVideoHistorys);
            }
        };

        request.getAsString(listener);
    }

    @Override
    public ArrayList<VideoHistoryModel> onVideoInfoPrepared(String info) {
        // The info argument is ignored; the list is whatever handleHtml or the error path last
        // left in it.
        return mArrayVideoHistorys;
    }

    @Override
    public void onStartJs() {

    }

    @Override
    public String getJsFileName() {
        return "xvideos.blog.br.js";
    }

    @Override
    public String getHomeUrl() {
        return "https://xvideos.blog.br/";
    }


}
