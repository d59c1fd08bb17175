package com.belraria.videodownloader;

import android.view.View;
import android.widget.Button;

import com.belraria.videodownloader.base.BaseActivity;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import h.b.j.d_2;
import h.b.j.e.a_2;
import h.b.j.e.c_2;

import java.io.IOException;

@a_2(R.layout.activity_select_video)
public class SelectVideoActivity extends BaseActivity {
    @c_2(R.id.vimeoBtn)
    public Button vimeoBtn;

    @c_2(R.id.tiktokBtn)
    public Button tiktokBtn;

    @c_2(R.id.dailymotionBtn)
    public Button dailymotionBtn;

    @c_2(R.id.pornhubBtn)
    public Button pornhubBtn;

    @c_2(R.id.snackBtn)
    public Button snackBtn;

    @c_2(R.id.buzzBtn)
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

    /**
     * Sends a GET for a fixed post page with a custom User-Agent header. Failures are ignored.
     */
    @Override
    public void initData() {
        Request.Builder requestBuilder = new Request.Builder();
        requestBuilder.addHeader("User-Agent", "AppleWebKit");
        requestBuilder.url("https://www.instagram.com/p/CLYSbDEnTm2/?utm_source=ig_web_copy_link");

        Request req = requestBuilder.build();
        OkHttpClient httpClient = new OkHttpClient();

        Call call = httpClient.newCall(req);
        Callback callback = new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                response.body().string();
            }
        };

        // enqueue the call on the client's dispatcher
        call.enqueue(callback);
    }

    @Override
    public void onBaseCreate() {
        ((d_2) a.b.a_2.b0()).c(this);
    }
}
