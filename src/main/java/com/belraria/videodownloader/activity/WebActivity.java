/*
 * Shows a web page inside the app in a WebView with JavaScript on. navThis passes a URL and a
 * title as intent extras, and onBaseCreate reads them back into fields. initData then loads the
 * URL, and initControl shows either a logo or the title text in the header. The clients mostly log
 * navigation and resource URLs and let the WebView load everything itself.
 */
package com.belraria.videodownloader.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.belraria.videodownloader.R;
import com.belraria.videodownloader.base.BaseFragmentActivity;
import com.belraria.videodownloader.utils.StringUtils;

import org.xutils.x;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_web)
public class WebActivity extends BaseFragmentActivity {

    @ViewInject(R.id.webview)
    public WebView webview;

    public String mszUrl;
    public String mszTitle;

    @ViewInject(R.id.img_logo)
    public ImageView img_logo;

    public static void navThis(Context context, String szUrl, String szTitle) {
        Intent intent = new Intent(context, WebActivity.class);
        intent.putExtra("url", szUrl);
        intent.putExtra("title", szTitle);
        context.startActivity(intent);
    }

    /**
     * Opens a fixed privacy page; the title is looked up by resource name through StringUtils.
     */
    public static void navThisPrivacy(Context context) {
        String szUrl = "https://privacy.example/video-downloader-privacy-policy.html";

        String szTitle = StringUtils.getRsString(context, "menu_privacy_policy");

        navThis(context, szUrl, szTitle);
    }

    @Override
    public void initData() {
        // Skips setup when the layout gave no WebView, so nothing loads.
        if (webview != null) {
            WebSettings webSettings = webview.getSettings();
            webSettings.setJavaScriptEnabled(true);
            webview.setWebChromeClient(mWebChromeClient);
            webview.setWebViewClient(mWebViewClient);
            webview.loadUrl(mszUrl);
        }
    }

    @Override
    public void initControl() {
        // Calling equals on the literal means a missing title extra (null) falls through to
        // setStatusTitle instead of throwing.
        if("instagram".equals(mszTitle)){
            img_logo.setVisibility(View.VISIBLE);
        }else{
            setStatusTitle(mszTitle);
        }

    }

    @Override
    public void onBaseCreate() {
        x.view().inject(this);
        // These extras, or null if they were not passed, are what initData and initControl read
        // afterwards.
        mszUrl = mIntent.getStringExtra("url");
        mszTitle = mIntent.getStringExtra("title");
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    public WebViewClient mWebViewClient = new WebViewClient() {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            // Opaque URIs such as mailto: have no path
            Log.i("WebView", String.valueOf(request.getUrl().getPath()));
            // Returning false keeps each link inside this WebView instead of handing it to another
            // app.
            return false;
        }

        @Override
        public void onLoadResource(WebView view, String url) {
            // Called for every resource the page loads, such as images and scripts, so this log
            // can be heavy.
            Log.i("WebView1", url);

        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
            return super.shouldInterceptRequest(view, request);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);

        }
    };
    public WebChromeClient mWebChromeClient = new WebChromeClient() {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
        }
    };

}
