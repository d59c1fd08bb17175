/*
 * Loads thumbnails and icons into ImageViews with Glide, choosing video, remote or local-file
 * loading from the shape of the path. For remote images a listener catches failures, stores a
 * local path in the view's tag and posts the view to the shared mHandle. The handler then loads
 * that local file if it exists and records the tag through DbViewModel.
 */
package com.belraria.videodownloader.utils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.belraria.videodownloader.MyApplication;
import com.belraria.videodownloader.R;
import com.belraria.videodownloader.viewmodel.DbViewModel;

import java.io.File;

public class ImageLoadingUtils {
    public static void loadingImage(ImageView imageView,String szLocalUrl) {
        // Passes the path as the full URL with an empty fallback, so a failed remote load is not
        // retried locally.
        loadingImage(imageView,R.mipmap.image_loading,szLocalUrl,"");
    }

    /**
     * An empty path shows the loading placeholder directly; otherwise the path goes to Glide
     * unchanged, with full disk caching.
     */
    public static void loadingImageWithVideoUrl(ImageView imageView,String szLocalUrl) {
        if (TextUtils.isEmpty(szLocalUrl)) {
            imageView.setImageResource(R.mipmap.image_loading);
        }else{
            RequestBuilder<Drawable> requestBuilder = Glide.with(MyApplication.getContext()).load(szLocalUrl);
            requestBuilder.diskCacheStrategy(DiskCacheStrategy.ALL).centerCrop()
                    .placeholder(R.mipmap.image_loading).error(R.mipmap.image_loading).into(imageView);
        }
    }

    public static void loadingWebIconImage(ImageView imageView,String szLocalUrl){
        Glide.with(MyApplication.getContext()).load(Uri.parse(szLocalUrl)).centerCrop()
                .placeholder(R.mipmap.full_default_web_icon)
                .error(R.mipmap.full_default_web_icon).into(imageView);
    }

    /**
     * Expects msg.obj to be an ImageView whose tag is a comma-separated string whose first part is
     * a local path. For a tag "/x/a.jpg,rest", /x/a.jpg is loaded and the whole tag is stored as
     * its thumb URL.
     */
    public static Handler mHandle = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            ImageView imageView = (ImageView) msg.obj;
            String szTagUrl = Utility.getSafeString(imageView.getTag());
            String []szTagUrlGroup = szTagUrl.split("[,]");
            if (szTagUrlGroup.length > 0) {
                String szLocalPath = szTagUrlGroup[0];
                if (FileUtils.isFileExists(szLocalPath)==true){
                    if (szLocalPath.endsWith(".mp4")==true)
                        ImageLoadingUtils.loadingImageWithVideoUrl(imageView,szLocalPath);
                    else
                        ImageLoadingUtils.loadingImage(imageView,szLocalPath,"");
                    DbViewModel.sharedInstance().updateThumbUrlByLocalPath(szLocalPath,szTagUrl);
                }
            }
            super.handleMessage(msg);
        }
    };

    public static void loadingImage(ImageView imageView,String szFullUrl,String szLocalUrl) {
        loadingImage(imageView,R.mipmap.image_loading,szFullUrl,szLocalUrl);
    }
    /**
     * Dispatch order matters: empty shows resid, a ".mp4" suffix wins over an "http" prefix, and
     * anything else is loaded as a local File.
     */
    public static void loadingImage(ImageView imageView,int resid,String szFullUrl,String szLocalUrl) {
        if (null == imageView){
            return;
        }
        if (TextUtils.isEmpty(szFullUrl)) {
            imageView.setImageResource(resid);
        }else{
            if (szFullUrl.endsWith(".mp4")==true){
                loadingImageWithVideoUrl(imageView,szFullUrl);
            }else if (szFullUrl.startsWith("http")==true){
                Uri uri = Uri.parse(szFullUrl);
                RequestBuilder<Drawable> requestBuilder = Glide.with(MyApplication.getContext()).load(uri).centerCrop();
                RequestListener<Drawable> listener = new RequestListener<Drawable>(){

                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        // The tag is set before sending because the handler reads the fallback
                        // path from it; returning false leaves Glide's normal failure handling in
                        // place.
                        if (!TextUtils.isEmpty(szLocalUrl)){
                            Message msg = new Message();
                            msg.obj = imageView;
                            imageView.setTag(szLocalUrl);
                            mHandle.sendMessage(msg);
                        }
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        return false;
                    }
                };
                // 以此监听替换原有的请求监听
                requestBuilder.listener(listener).diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(resid).into(imageView);
            }else {
                RequestBuilder<Drawable> requestBuilder = Glide.with(MyApplication.getContext()).load(new File(szFullUrl));
                requestBuilder.centerCrop().placeholder(resid).into(imageView);
            }
        }
    }
}
