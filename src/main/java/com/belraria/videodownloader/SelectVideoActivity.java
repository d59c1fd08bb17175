/*
 * Screen with six site buttons whose views xUtils injects in onBaseCreate. initControl attaches
 * click listeners to them. initData sends one GET request with OkHttp when the screen is set up.
 */
package com.belraria.videodownloader;

import android.view.View;
import android.widget.Button;

import com.belraria.videodownloader.base.BaseActivity;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

import java.io.IOException;

@ContentView(R.layout.activity_select_video)
public class SelectVideoActivity extends BaseActivity {
    @ViewInject(R.id.vimeoBtn)
    public Button vimeoBtn;

    @ViewInject(R.id.tiktokBtn)
    public Button tiktokBtn;

    @ViewInject(R.id.dailymotionBtn)
    public Button dailymotionBtn;

    @ViewInject(R.id.pornhubBtn)
    public Button pornhubBtn;

    @ViewInject(R.id.snackBtn)
    public Button snackBtn;

    @ViewInject(R.id.buzzBtn)
    public Button buzzBtn;

    @Override
    public void initControl() {
        vimeoBtn.setOnClickListener(view -> {

        });

        tiktokBtn.setOnClickListener(view -> {

        });

        dailymotionBtn.setOnClickListener(view -> {

        });

        pornhubBtn.setOnClickListener(view -> {

        });

        snackBtn.setOnClickListener(view -> {

        });

        buzzBtn.setOnClickListener(view -> {

        });
    }

    @Override
    public void initData() {
        // Request.Builder defaults to GET when no method is set; the only custom header is the
        // User-Agent.
        Request.Builder requestBuilder = new Request.Builder();
        requestBuilder.addHeader("User-Agent", "AppleWebKit");
        requestBuilder.url("https://www.instagram.com/p/CLYSbDEnTm2/?utm_source=ig_web_copy_link");

        Request req = requestBuilder.build();
        OkHttpClient httpClient = new OkHttpClient();

        // enqueue returns at once, and OkHttp calls the callback on its own worker thread, not the
        // main thread, so the callback must not touch views directly.
        Call call = httpClient.newCall(req);
        Callback callback = new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // string() reads the whole response body into memory as text and closes the body.
                response.body().string();
            }
        };

        // enqueue the call on the client's dispatcher
        call.enqueue(callback);
    }

    @Override
    public void onBaseCreate() {
        // Binds the @ViewInject fields; the buttons are null until this runs.
        org.xutils.x.view().inject(this);
    }
}
