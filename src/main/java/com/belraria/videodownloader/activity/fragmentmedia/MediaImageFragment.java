/*
 * Displays one local image file, zoomable through PhotoView, as a pager page. newInstance puts the
 * path in the fragment's arguments, initControl reads it back, and initData loads it with Glide.
 * The GIF decoder is chosen when the path ends with "gif", so that animation plays.
 */
package com.belraria.videodownloader.activity.fragmentmedia;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.belraria.videodownloader.R;
import com.belraria.videodownloader.base.BaseFragment;
import com.belraria.videodownloader.thirdpackage.photoview.PhotoView;

import java.io.File;

/**
 * One image page of MultiplyPreviewActivity: the local file in a PhotoView, loaded as
 * ImagePreviewActivity loads it.
 */
public class MediaImageFragment extends BaseFragment {

    public PhotoView photo_view;

    public String mszLocalPath;

    /**
     * The path goes into arguments rather than a field, so it is still there if the fragment is
     * recreated from its saved state.
     */
    public static MediaImageFragment newInstance(String localPath) {
        MediaImageFragment fragment = new MediaImageFragment();
        Bundle args = new Bundle();
        args.putString("localPath", localPath);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View setView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.fragment_media_image, null);
    }

    @Override
    public void initControl(View v) {
        photo_view = v.findViewById(R.id.photo_view);
        mszLocalPath = getArguments().getString("localPath");
    }

    @Override
    public void initData(View v) {
        RequestBuilder<?> requestBuilder;
        // A case-sensitive suffix check, so "a.GIF" loads as a still drawable.
        if (mszLocalPath.endsWith("gif")) {
            requestBuilder = Glide.with(mCtx).asGif();
        } else {
            requestBuilder = Glide.with(mCtx).asDrawable();
        }
        requestBuilder.load(new File(mszLocalPath)).into(photo_view);
    }

    @Override
    public String getTitle() {
        // The title is the full local path.
        return mszLocalPath;
    }
}
