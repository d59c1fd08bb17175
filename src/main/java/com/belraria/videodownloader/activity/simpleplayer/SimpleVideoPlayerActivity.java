/*
 * Plays one video from the "url" extra in a VideoView with a standard MediaController. The address
 * is read in onBaseCreate, the controller and listeners are wired in initControl, and initData
 * hands over the path. Playback then starts as soon as the player is prepared. A playback failure
 * shows a toast instead of VideoView's own error handling.
 */
package com.belraria.videodownloader.activity.simpleplayer;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.MediaController;
import android.widget.VideoView;

import com.belraria.videodownloader.R;
import com.belraria.videodownloader.base.BaseFragmentActivity;
import com.belraria.videodownloader.utils.Utility;

import org.xutils.x;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * Plays the "url" extra, a web address or a local file, full screen with the system controls.
 */
@ContentView(R.layout.activity_simple_video_player)
public class SimpleVideoPlayerActivity extends BaseFragmentActivity {

    @ViewInject(R.id.video_view)
    public VideoView video_view;

    public String mszVideoUrl;

    @Override
    public void onBaseCreate() {
        x.view().inject(this);
        mszVideoUrl = mIntent.getStringExtra("url");
    }

    @Override
    public void initControl() {
        MediaController mediaController = new MediaController(this);
        mediaController.setAnchorView(video_view);
        video_view.setMediaController(mediaController);
        // Starting on prepare makes the video play without a tap.
        video_view.setOnPreparedListener(mp -> video_view.start());
        video_view.setOnErrorListener((mp, what, extra) -> {
            Utility.toastMakeError(mCtx, getResources().getString(R.string.open_err));
            // Returning true marks the error as handled, so VideoView shows no error dialog of its
            // own.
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
        // A context that is not an Activity, such as a service, needs FLAG_ACTIVITY_NEW_TASK to
        // start an activity.
        if (!(ctx instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        ctx.startActivity(intent);
    }
}
