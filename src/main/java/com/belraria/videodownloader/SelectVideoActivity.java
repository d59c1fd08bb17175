package com.belraria.videodownloader;

import android.view.View;
import android.widget.Button;

import com.belraria.videodownloader.base.BaseActivity;

import f.a0;
import f.d0;
import f.e_2;
import f.f_2;
import f.m;
import f.x;
import f.z;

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

    /**
     * Sends a GET for a fixed post page with a custom User-Agent header. Failures are ignored.
     */
    @Override
    public void initData() {
        a0.a_2 requestBuilder = new a0.a_2();
        requestBuilder.c.a("User-Agent", "AppleWebKit");
        requestBuilder.f("https://www.instagram.com/p/CLYSbDEnTm2/?utm_source=ig_web_copy_link");

        a0 req = requestBuilder.a();
        x httpClient = new x();

        e_2 call = httpClient.a(req);
        f_2 callback = new f_2() {
            @Override
            public void onFailure(e_2 call, IOException e) {

            }

            @Override
            public void onResponse(e_2 call, d0 response) {
                response.g.x();
            }
        };

        // enqueue the call on the client's dispatcher
        z realCall = (z) call;
        // A call may be enqueued only once. A second attempt throws IllegalStateException.
        synchronized (realCall) {
            if (realCall.g) {
                throw new IllegalStateException("Already Executed");
            }
            realCall.g = true;
        }
        realCall.b.c = f.i0.j.f_2.a_5.j("response.body().close()");
        if (realCall.d == null) {
            throw null;
        }
        m dispatcher = realCall.a.a_5;
        z.b_2 asyncCall = realCall.new b_2(callback);
        // The queue add happens while holding the dispatcher's lock. The following call is made
        // after the lock is released.
        synchronized (dispatcher) {
            dispatcher.d.add(asyncCall);
        }
        dispatcher.b();
    }

    @Override
    public void onBaseCreate() {
        org.xutils.x.view().inject(this);
    }
}
