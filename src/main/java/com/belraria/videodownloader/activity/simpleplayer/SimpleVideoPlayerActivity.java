package com.belraria.videodownloader.activity.simpleplayer;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.MediaController;
import android.widget.VideoView;

import com.belraria.videodownloader.R;
import com.belraria.videodownloader.base.BaseFragmentActivity;
import com.belraria.videodownloader.utils.Utility;

import h.b.j.d_2;
import h.b.j.e.a_2;
import h.b.j.e.c_2;

/**
 * Plays the "url" extra, a web address or a local file, full screen with the system controls.
 */
@a_2(R.layout.activity_simple_video_player)
public class SimpleVideoPlayerActivity extends BaseFragmentActivity {

    @c_2(R.id.video_view)
    public VideoView video_view;

    public String mszVideoUrl;

    @Override
    public void onBaseCreate() {
        ((d_2) a.b.a_2.b0()).c(this);
        mszVideoUrl = mIntent.getStringExtra("url");
    }

    @Override
    public void initControl() {
        MediaController mediaController = new MediaController(this);
        mediaController.setAnchorView(video_view);
        video_view.setMediaController(mediaController);
        video_view.setOnPreparedListener(mp -> video_view.start());
        video_view.setOnErrorListener((mp, what, extra) -> {
            Utility.toastMakeError(mCtx, getResources().getString(R.string.open_err));
            return true;
        });
    }

    @Override
    public void initData() {
        video_view.setVideoPath(mszVideoUrl);
    }

    @Override
    public void onPause() {
        super.onPause();
        video_view.pause();
    }

    public static void navThis(Context ctx, String videoUrl) {
        Intent intent = new Intent(ctx, SimpleVideoPlayerActivity.class);
        intent.putExtra("url", videoUrl);
        if (!(ctx instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        ctx.startActivity(intent);
    }
}
