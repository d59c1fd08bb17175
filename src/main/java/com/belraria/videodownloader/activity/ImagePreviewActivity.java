/*
 * Shows a local image file in a zoomable PhotoView using Glide. navThis passes the path as the
 * "filePath" extra, onBaseCreate reads it into mszFilePath, and initControl loads it.
 */
package com.belraria.videodownloader.activity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.belraria.videodownloader.R;
import com.belraria.videodownloader.base.BaseFragmentActivity;
import com.belraria.videodownloader.thirdpackage.photoview.PhotoView;
import com.belraria.videodownloader.utils.FileUtils;
import com.belraria.videodownloader.utils.Utility;

import org.xutils.x;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

import java.io.File;

@ContentView(R.layout.activity_image_preview)
public class ImagePreviewActivity extends BaseFragmentActivity {
    @ViewInject(R.id.photo_view)
    public PhotoView photo_view;
    public String mszFilePath;

    @Override
    public void initControl() {
        setStatusTitle("图片预览");

        // A missing file only shows an error toast and leaves the view empty.
        if(!FileUtils.isFileExists(mszFilePath)){
            Utility.toastMakeError(mCtx,"文件不存在!");
        }else{
            // asGif makes Glide decode the file as an animated GifDrawable. The suffix test is
            // case-sensitive, so only lowercase "gif" endings take this branch.
            if(mszFilePath.endsWith("gif")){
                RequestBuilder<GifDrawable> requestBuilder = Glide.with(mCtx)
                        .asGif();
                // 设置本地文件为加载源
                requestBuilder.load(new File(mszFilePath)).into(photo_view);
            }else{
                RequestManager requestManager = Glide.with(mCtx);
                File file = new File(mszFilePath);
                RequestBuilder<Drawable> requestBuilder = requestManager.load(file);
                requestBuilder.into(photo_view);
            }
        }
    }

    @Override
    public void initData() {

    }

    @Override
    public void onBaseCreate() {
        x.view().inject(this);

        // Stored here so initControl can check and load the path.
        mszFilePath = mIntent.getStringExtra("filePath");
    }

    public static void navThis(Context fromActivity,String filePath){
        Intent intent = new Intent(fromActivity, ImagePreviewActivity.class);
        intent.putExtra("filePath",filePath);
        fromActivity.startActivity(intent);
    }
}
