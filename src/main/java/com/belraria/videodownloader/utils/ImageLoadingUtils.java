package com.belraria.videodownloader.utils;

import a.c.a.b_2;
import a.c.a.h_2;
import a.c.a.m.a_2;
import a.c.a.m.u.k;
import a.c.a.m.u.r;
import a.c.a.q.f_2;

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
import java.util.ArrayList;

public class ImageLoadingUtils {
    public static void loadingImage(ImageView imageView,String szLocalUrl) {
        loadingImage(imageView,R.mipmap.image_loading,szLocalUrl,"");
    }

    public static void loadingImageWithVideoUrl(ImageView imageView,String szLocalUrl) {
        if (TextUtils.isEmpty(szLocalUrl)) {
            imageView.setImageResource(R.mipmap.image_loading);
        }else{
            h_2 requestBuilder = b_2.d(MyApplication.getContext()).j();
            requestBuilder.G = szLocalUrl;
            requestBuilder.J = true;
            ((h_2) ((h_2) ((h_2) ((h_2) requestBuilder.e(k.a_5)).b())
                    .j(R.mipmap.image_loading)).f(R.mipmap.image_loading)).x(imageView);
        }
    }

    public static void loadingWebIconImage(ImageView imageView,String szLocalUrl){
        ((h_2) ((h_2) ((h_2) b_2.d(MyApplication.getContext()).l(Uri.parse(szLocalUrl)).b())
                .j(R.mipmap.full_default_web_icon))
                .f(R.mipmap.full_default_web_icon)).x(imageView);
    }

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
                h_2 requestBuilder = (h_2) b_2.d(MyApplication.getContext()).l(uri).b();
                f_2<Drawable> listener = new f_2<Drawable>(){

                    @Override
                    public boolean onLoadFailed(@Nullable r e, Object model, a.c.a.q.j.h_2<Drawable> target, boolean isFirstResource) {
                        if (!TextUtils.isEmpty(szLocalUrl)){
                            Message msg = new Message();
                            msg.obj = imageView;
                            imageView.setTag(szLocalUrl);
                            mHandle.sendMessage(msg);
                        }
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, a.c.a.q.j.h_2<Drawable> target, a_2 dataSource, boolean isFirstResource) {
                        return false;
                    }
                };
                // 以此监听替换原有的请求监听
                ArrayList listeners = new ArrayList<>();
                requestBuilder.H = listeners;
                listeners.add(listener);
                ((h_2) ((h_2) requestBuilder.e(k.a_5)).j(resid)).x(imageView);
            }else {
                h_2 requestBuilder = b_2.d(MyApplication.getContext()).j();
                requestBuilder.G = new File(szFullUrl);
                requestBuilder.J = true;
                ((h_2) ((h_2) requestBuilder.b()).j(resid)).x(imageView);
            }
        }
    }
}
