/*
 * Builder fills the fields of one Share2, and build returns that same instance, so setters called
 * after build still change it. shareBySystem turns the fields into a send intent and opens the
 * system chooser from mActivity.
 */
package com.belraria.videodownloader.thirdpackage.share2;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import java.util.ArrayList;

/**
 * Shares text, one file or several files through the system share sheet.
 */
public class Share2 {
    public Activity mActivity;
    public String mTitle;
    public String mContentType;
    public String mTextContent;
    public Uri mShareFileUri;
    public ArrayList<Uri> mShareFileUris;

    /**
     * Several file uris go out as ACTION_SEND_MULTIPLE; otherwise one file uri or, without one,
     * the text goes out as ACTION_SEND. Receivers get read access to the uris.
     */
    public void shareBySystem() {
        Intent intent = new Intent(Intent.ACTION_SEND);
        // A non-empty list takes precedence over the single uri and the text; an empty list counts
        // as absent.
        if (mShareFileUris != null && !mShareFileUris.isEmpty()) {
            intent.setAction(Intent.ACTION_SEND_MULTIPLE);
            intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, mShareFileUris);
        } else if (mShareFileUri != null) {
            intent.putExtra(Intent.EXTRA_STREAM, mShareFileUri);
        } else {
            intent.putExtra(Intent.EXTRA_TEXT, mTextContent);
        }
        // mContentType is the MIME type that receivers are matched against.
        intent.setType(mContentType);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // mTitle heads the chooser. mActivity must be set, which the Builder constructor always
        // does.
        mActivity.startActivity(Intent.createChooser(intent, mTitle));
    }

    public static class Builder {
        private final Share2 mShare2 = new Share2();

        public Builder(Activity activity) {
            mShare2.mActivity = activity;
        }

        public Builder setTitle(String title) {
            mShare2.mTitle = title;
            return this;
        }

        public Builder setContentType(String contentType) {
            mShare2.mContentType = contentType;
            return this;
        }

        public Builder setTextContent(String textContent) {
            mShare2.mTextContent = textContent;
            return this;
        }

        public Builder setShareFileUri(Uri shareFileUri) {
            mShare2.mShareFileUri = shareFileUri;
            return this;
        }

        public Builder setShareFileUris(ArrayList<Uri> shareFileUris) {
            mShare2.mShareFileUris = shareFileUris;
            return this;
        }

        public Share2 build() {
            return mShare2;
        }
    }
}
