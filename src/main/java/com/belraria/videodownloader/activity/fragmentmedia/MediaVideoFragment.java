/*
 * Plays one local media file in a VideoView, with a play/pause overlay and optional drag seeking.
 * The touch listener on the root view follows one gesture from DOWN through MOVE to UP using
 * mDownX, nDownPosition and mIsDragging. A gesture that never became a drag counts as a tap and
 * toggles the controls. Playback starts in onResume only after setAutoPlay(true), and onPause
 * always pauses, so a page that leaves the foreground stops. refreshPlayIcon follows every state
 * change, keeping the icon in line with isPlaying.
 */
package com.belraria.videodownloader.activity.fragmentmedia;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ImageView;
import android.widget.VideoView;

import com.belraria.videodownloader.R;
import com.belraria.videodownloader.base.BaseFragment;

/**
 * One video or audio page of MultiplyPreviewActivity. The centre button plays and pauses; a tap
 * elsewhere hides or shows the button and tells the host (isMax while hidden). With
 * enableTouchAnyDrag a horizontal drag anywhere seeks, and the pager no longer takes the drag.
 */
public class MediaVideoFragment extends BaseFragment {

    public interface IPlayerViewOnTouchCallback {
        void onNavbarIsVisible(int visibility, boolean isMax);
    }

    public VideoView video_view;
    public ImageView img_play;

    public String mszLocalPath;
    /**
     * Set only by newInstance and may be null, so toggleControls checks it before calling.
     */
    public IPlayerViewOnTouchCallback mPlayerViewOnTouchCallback;
    /**
     * Read in onResume, so it must be set before the page resumes to take effect.
     */
    public boolean mIsAutoPlay = false;
    public boolean mIsTouchAnyDrag = false;
    public boolean mIsControlsVisible = true;

    /**
     * Gesture state, reset on every ACTION_DOWN.
     */
    public float mDownX;
    public int nDownPosition;
    public boolean mIsDragging;

    public static MediaVideoFragment newInstance(String localPath, IPlayerViewOnTouchCallback callback) {
        MediaVideoFragment fragment = new MediaVideoFragment();
        Bundle args = new Bundle();
        args.putString("localPath", localPath);
        fragment.setArguments(args);
        fragment.mPlayerViewOnTouchCallback = callback;
        return fragment;
    }

    public void setAutoPlay(boolean isAutoPlay) {
        mIsAutoPlay = isAutoPlay;
    }

    public void enableTouchAnyDrag(boolean isEnable) {
        mIsTouchAnyDrag = isEnable;
    }

    @Override
    public View setView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.fragment_media_video, null);
    }

    @Override
    public void initControl(View v) {
        mszLocalPath = getArguments().getString("localPath");
        video_view = v.findViewById(R.id.video_view);
        img_play = v.findViewById(R.id.img_play);

        // The player stops when playback completes, so the icon goes back to "play".
        video_view.setOnCompletionListener(mp -> refreshPlayIcon());
        img_play.setOnClickListener(view -> {
            if (video_view.isPlaying()) {
                video_view.pause();
            } else {
                video_view.start();
            }
            refreshPlayIcon();
        });

        // Movement within the system touch slop still counts as a tap, not a drag.
        final int touchSlop = ViewConfiguration.get(mCtx).getScaledTouchSlop();
        v.setOnTouchListener((view, event) -> {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                mDownX = event.getX();
                nDownPosition = video_view.getCurrentPosition();
                mIsDragging = false;
                // Stops the parent, such as a ViewPager, from taking over the horizontal drag for
                // paging.
                if (mIsTouchAnyDrag && view.getParent() != null) {
                    view.getParent().requestDisallowInterceptTouchEvent(true);
                }
            } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                float dx = event.getX() - mDownX;
                int duration = video_view.getDuration();
                // Once a drag has started it stays a drag, even if the finger comes back inside
                // the slop. A duration of zero or less, meaning the player is not ready, disables
                // seeking.
                if (mIsTouchAnyDrag && duration > 0 && (mIsDragging || Math.abs(dx) > touchSlop)) {
                    mIsDragging = true;
                    // A drag across the full view width moves through the whole duration. With
                    // width 1000 px, duration 60000 ms, start 10000 ms and dx 250, the target is
                    // 10000 + 0.25 × 60000 = 25000 ms, clamped to 0..duration.
                    int position = nDownPosition + (int) (dx / view.getWidth() * duration);
                    video_view.seekTo(Math.max(0, Math.min(duration, position)));
                }
            } else if (event.getAction() == MotionEvent.ACTION_UP && !mIsDragging) {
                toggleControls();
            }
            // Consuming every event keeps the rest of the gesture, MOVE and UP, coming to this
            // listener.
            return true;
        });
    }

    @Override
    public void initData(View v) {
        video_view.setVideoPath(mszLocalPath);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mIsAutoPlay) {
            video_view.start();
        }
        refreshPlayIcon();
    }

    @Override
    public void onPause() {
        super.onPause();
        video_view.pause();
        refreshPlayIcon();
    }

    private void toggleControls() {
        mIsControlsVisible = !mIsControlsVisible;
        int visibility = mIsControlsVisible ? View.VISIBLE : View.GONE;
        img_play.setVisibility(visibility);
        if (mPlayerViewOnTouchCallback != null) {
            // isMax is true while the controls are hidden.
            mPlayerViewOnTouchCallback.onNavbarIsVisible(visibility, !mIsControlsVisible);
        }
    }

    private void refreshPlayIcon() {
        img_play.setImageResource(video_view.isPlaying() ? R.mipmap.full_pause_circle_filled : R.mipmap.full_start_circle_filled);
    }

    @Override
    public String getTitle() {
        return mszLocalPath;
    }
}
