/*
 * Opens the Instagram login page in a WebView with JavaScript enabled and, after every finished
 * page load, reads the cookies held for that login URL. When they contain a session id, the cookie
 * string is saved to GlobalSetting.COOKIE_INS, returned as the "cookie" result extra with
 * RESULT_OK, and the screen closes. Views are looked up in initControl, and the page is loaded
 * from initData using the URL set in onBaseCreate.
 */
package com.belraria.videodownloader.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belraria.videodownloader.R;
import com.belraria.videodownloader.base.BaseFragmentActivity;
import com.belraria.videodownloader.utils.FirebaseUtils;
import com.belraria.videodownloader.utils.GlobalSetting;
import com.belraria.videodownloader.utils.StatusBarUtil;
import com.belraria.videodownloader.utils.Utility;

public class InsLoginWebActivity extends BaseFragmentActivity {
    public LinearLayout ll_container;
    public WebView webview;
    public TextView tv_url;
    public  String mszUrl;

    /**
     * Only onPageFinished changes behaviour; the other overrides log URLs or fall through to the
     * default handling.
     */
    public WebViewClient mWebViewClient = new WebViewClient(){
        @Override
        public void onLoadResource(WebView view, String url) {
            Log.i("WebView1", url);
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
            return super.shouldInterceptRequest(view, request);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Log.i("WebView", url);
            return super.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            CookieManager cookieManager = CookieManager.getInstance();
            // Cookies are read for mszUrl, the login address, rather than the page just loaded;
            // CookieManager returns every cookie that applies to that URL, so a domain-wide
            // session cookie set during a later redirect is still found.
            String szCookie = Utility.getSafeString(cookieManager.getCookie(mszUrl));

            // Same test MyApplication applies on startup: a cookie string without "sessionid="
            // does not count as a login, and the page stays open.
            if(szCookie.contains("sessionid=")){
                FirebaseUtils.logEvent(InsLoginWebActivity.this,"NEW_INS_LOGIN_SUCCESS");

                GlobalSetting.COOKIE_INS = szCookie;

                Intent intent=new Intent();
                intent.putExtra("cookie",szCookie);
                // The caller gets the full cookie string back in the "cookie" extra.
                setResult(Activity.RESULT_OK,intent);

                finish();
            }

            super.onPageFinished(view, url);
        }
    };

    public WebChromeClient mWebChromeClient = new WebChromeClient(){
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
        }
    };

    private void initWebView(){
        webview.setWebViewClient(mWebViewClient);
        webview.setWebChromeClient(mWebChromeClient);

        WebSettings webSettings = this.webview.getSettings();
        webSettings.setJavaScriptEnabled(true);

        webview.loadUrl(mszUrl);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onBaseCreate() {
        setContentView(R.layout.activity_inslogin_web);

        mszUrl = "https://www.instagram.com/accounts/login/";

        StatusBarUtil.setColor(this,0xff000000);
    }

    @Override
    public void initControl() {
        ll_container = findViewById(R.id.ll_container);
        webview = findViewById(R.id.webview);
        tv_url = findViewById(R.id.tv_url);

        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) ll_container.getLayoutParams();
        // Pushes the container down by the status bar height so the page starts below it.
        layoutParams.setMargins(0, Utility.getStatusBarHeight(),0,0);
    }

    @Override
    public void initData() {
        tv_url.setText(mszUrl);

        initWebView();
    }

    @Override
    public void onBackClick(View v) {
        // Leaving by back also reports RESULT_OK, but with no data, so a caller can tell a
        // completed login only by the presence of the "cookie" extra.
        setResult(Activity.RESULT_OK);
        super.onBackClick(v);
    }

    @Override
    public void onBackPressed() {
        setResult(Activity.RESULT_OK);
        super.onBackPressed();
    }

    public static void navThis(Context fromActivity,String szUrl){
        Intent intent = new Intent(fromActivity, InsLoginWebActivity.class);
        intent.putExtra("url",szUrl);
        fromActivity.startActivity(intent);
    }
}
