/*
 * Resolves video links for one site. asyncOnVideoInfoPrepared decodes the page address from the
 * link's base64 "video" query parameter and downloads that page with the Android networking
 * library. It then reads low and high quality URLs and a thumbnail from the player setup code and
 * reports them through the callback. The callback always gets mArrayVideoHistorys, which is
 * cleared first, so a failed request or a page without the player block yields an empty list.
 * onVideoInfoPrepared ignores its argument and returns that same shared list as last filled.
 */
package com.belraria.videodownloader.downloadutility.fetch;

import com.androidnetworking.common.ANRequest;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.StringRequestListener;

import android.net.Uri;
import android.util.Base64;

import com.belraria.videodownloader.utils.Utility;
import com.belraria.videodownloader.vo.VideoHistoryModel;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FetchIndianPorn extends IFetchFactory {
    @Override
    public String getJsFileName() {
        return "indianporn.js";
    }

    @Override
    public String getHomeUrl() {
        return "https://indian-porn.pro";
    }

    @Override
    public void onStartJs() {

    }

    /**
     * Returns the text between szQuery and the next "')". For example, with query "setThumbUrl('",
     * the text "setThumbUrl('t.jpg');" gives "t.jpg". The result is "" when the query is missing,
     * sits at index 0, or has no closing "')".
     */
    private String getUrl(final String szHtml, final String szQuery) {

        final int nIndex = szHtml.indexOf(szQuery);
        if (nIndex > 0) {
            final int nIndex0 = szHtml.indexOf("')", nIndex);
            if (nIndex0 > 0)
                return szHtml.substring(nIndex + szQuery.length(), nIndex0);
        }

        return "";
    }

    @Override
    public void asyncOnVideoInfoPrepared(final String szUrl, final IAsyncAnalysisDataCallback asyncAnalysisDataCallback) {
        // the "video" query parameter holds the base64-encoded page url; without it the address
        // is empty and the request fails as an error.
        Uri uri = Uri.parse(szUrl);
        byte[] dataRequestUrl = Base64.decode(Utility.getSafeString(uri.getQueryParameter("video")), Base64.URL_SAFE);
        String szRequestUrl = new String(dataRequestUrl);

        // A plain GET request for the decoded page. The response arrives as text in the listener
        // below.
        final ANRequest.GetRequestBuilder<String> requestBuilder=new ANRequest.GetRequestBuilder<String>(szRequestUrl);
        ANRequest<String> stringRequest = new ANRequest<String>(requestBuilder);
        StringRequestListener responseListener = new StringRequestListener() {
            @Override
            public void onResponse(String szHtml) {
                mArrayVideoHistorys.clear();

                // Only the html5player block is read, from the match up to the first "}". Pages
                // without it, and request errors, report an empty list.
                Pattern pattern = Pattern.compile("if \\(html5player\\)");
                Matcher matcher = pattern.matcher(szHtml);
                final int nIndex = matcher.find() ? matcher.start() : -1;
                if (nIndex >= 0) {
                    final int nIndex0 = szHtml.indexOf("}", nIndex);
                    if (nIndex0 > nIndex) {
                        final String szDetectCode = szHtml.substring(nIndex, nIndex0);

                        // Each lookup is limited to the block cut above, so setter calls elsewhere
                        // on the page are not read.
                        String szUrlLow = getUrl(szDetectCode, "setVideoUrlLow('");
                        String szUrlHigh = getUrl(szDetectCode, "setVideoUrlHigh('");
                        String szThumbUrl = getUrl(szDetectCode, "setThumbUrl('");

                        if (!Utility.isNullOrEmpty(szUrlLow)) {
                            VideoHistoryModel cache = new VideoHistoryModel();
                            // origin_url keeps the incoming link with its encoded parameter, not
                            // the decoded page address.
                            cache.origin_url = szUrl;
                            cache.video_url = szUrlLow;
                            cache.thumb_url = szThumbUrl;
                            cache.video_quality = "640x480";
                            cache.media_type="mp4";
                            mArrayVideoHistorys.add(cache);
                        }

                        // The high quality entry is added after the low one. Both entries share
                        // the same thumbnail.
                        if (!Utility.isNullOrEmpty(szUrlHigh)) {
                            VideoHistoryModel cache = new VideoHistoryModel();
                            cache.origin_url = szUrl;
                            cache.video_url = szUrlHigh;
                            cache.thumb_url = szThumbUrl;
                            cache.video_quality = "1024x720";
                            cache.media_type="mp4";
                            mArrayVideoHistorys.add(cache);
                        }
                    }
                }
                asyncAnalysisDataCallback.onGetVideos(mArrayVideoHistorys);
            }

            @Override
            public void onError(ANError error) {
                mArrayVideoHistorys.clear();
                asyncAnalysisDataCallback.onGetVideos(mArrayVideoHistorys);
            }
        };

        stringRequest.getAsString(responseListener);
    }

    @Override
    public ArrayList<VideoHistoryModel> onVideoInfoPrepared(String szJson) {

        return mArrayVideoHistorys;
    }
}
