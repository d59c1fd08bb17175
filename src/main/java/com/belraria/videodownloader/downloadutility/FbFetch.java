/*
 * Downloads a Facebook page as a string, sending a mobile browser User-Agent and the stored
 * Facebook cookie if there is one. The HTML then goes to IFetchFactory.mFetchFacebook for parsing.
 * The parser's answer is translated before it reaches the caller: a non-empty list is passed on,
 * an empty one becomes an error code chosen by looking for a login form in the HTML, and parser
 * errors pass through unchanged.
 */
package com.belraria.videodownloader.downloadutility;

import com.androidnetworking.common.ANRequest;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.StringRequestListener;
import com.belraria.videodownloader.downloadutility.fetch.IFetchFactory;
import com.belraria.videodownloader.utils.GlobalSetting;
import com.belraria.videodownloader.utils.Utility;
import com.belraria.videodownloader.vo.VideoHistoryModel;

import java.util.List;

/**
 * Fetches a Facebook page and hands it to FetchFacebook's page parser. The callback gets the
 * found entries as an ArrayList, or error 404 when the page can't be fetched, 407 when nothing
 * was found and the page only offers a login form (a private video), and 0 otherwise.
 */
public class FbFetch {

    public static void getData(final String szUrl, final IOnFetchCompleted onFetchCompleted) {
        // The request runs asynchronously through getAsString, and both outcomes come back through
        // the listener.
        ANRequest.GetRequestBuilder downloaderBuilder = new ANRequest.GetRequestBuilder<>(szUrl);
        downloaderBuilder.addHeaders("User-agent", "Mozilla/5.0 (Linux; Android 6.0; Nexus 5 Build/MRA58N) "
                + "AppleWebKit/537.36 (KHTML, like Gecko) Chrome/85.0.4183.121 Mobile Safari/537.36");
        // The cookie header is added only when a cookie is set.
        if (!Utility.isNullOrEmpty(GlobalSetting.COOKIE_FACEBOOK)) {
            downloaderBuilder.addHeaders("Cookie", GlobalSetting.COOKIE_FACEBOOK);
        }
        ANRequest request = new ANRequest<>(downloaderBuilder);
        request.getAsString(new StringRequestListener() {
            @Override
            public void onResponse(final String szHtml) {
                IFetchFactory.mFetchFacebook.handleHtml(szHtml, szUrl, new IOnFetchCompleted() {
                    @Override
                    public void onFetchCompleted(List<VideoHistoryModel> list) {
                        if (list.size() > 0) {
                            onFetchCompleted.onFetchCompleted(list);
                        } else if (szHtml.contains("id=\"login_form\"")) {
                            onFetchCompleted.onError(Constant.ERROR_CODE_FB_PRIVATE_ACCOUNT);
                        } else {
                            onFetchCompleted.onError(Constant.ERROR_CODE_RESOLVE_FAIL);
                        }
                    }

                    @Override
                    public void onError(int code) {
                        onFetchCompleted.onError(code);
                    }
                });
            }

            @Override
            public void onError(ANError error) {
                // Every transport failure maps to the network code, whatever the ANError held.
                onFetchCompleted.onError(Constant.ERROR_CODE_NETWORK);
            }
        });
    }
}
