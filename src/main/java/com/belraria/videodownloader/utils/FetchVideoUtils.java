/*
 * Sits between the UI and the per-site fetchers. sharedInstance hands out one lazily created
 * object and records the caller's context on it. fetchVideo wraps the callback so that every
 * result is posted onto the main looper through mHandler. getVideoSize fills in a model's byte
 * length with a HEAD request off the main thread. mCtx is overwritten on every sharedInstance
 * call, so a fetch uses whichever context was recorded last before fetchVideo ran.
 */
package com.belraria.videodownloader.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.belraria.videodownloader.downloadutility.Constant;
import com.belraria.videodownloader.downloadutility.FbFetch;
import com.belraria.videodownloader.downloadutility.IOnFetchCompleted;
import com.belraria.videodownloader.downloadutility.InstagramFetch;
import com.belraria.videodownloader.downloadutility.fetch.IFetchFactory;
import com.belraria.videodownloader.vo.VideoHistoryModel;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

/**
 * Resolves a link into its media with the fetcher of its site, chosen by substring: Instagram
 * links go to InstagramFetch, Facebook links to FbFetch and Twitter links to FetchTwitter. Any
 * other link fails with error 0. The list or the error code (Constant.ERROR_CODE_*) always
 * reaches the callback on the main thread.
 */
public class FetchVideoUtils {

    /**
     * Receives fetchVideo's outcome. Both methods are always invoked on the main thread, because
     * the wrapper posts them through mHandler.
     */
    public interface IDownloadFinisheCallback {
        void onDownloadFinished(List<VideoHistoryModel> dataList);

        void onDownloadFailed(int error);
    }

    public interface IQueryVideoSizeCallback {
        void onQueryFinished();
    }

    /**
     * The single instance handed out by sharedInstance. Nothing shown ever clears it, so it and
     * its mCtx stay referenced once created.
     */
    private static FetchVideoUtils mFetchVideoUtils;

    /**
     * The context of the latest caller. InstagramFetch shows its login tip on it when it is an
     * Activity.
     */
    public Context mCtx;

    /**
     * Bound to the main looper at construction, so posted callbacks run on the UI thread whichever
     * thread built the instance.
     */
    public Handler mHandler = new Handler(Looper.getMainLooper());

    public static FetchVideoUtils sharedInstance(Context ctx) {
        if (mFetchVideoUtils == null) {
            mFetchVideoUtils = new FetchVideoUtils();
        }
        mFetchVideoUtils.mCtx = ctx;
        return mFetchVideoUtils;
    }

    /**
     * nRetryCount only matters to InstagramFetch; retries themselves are driven by the caller.
     */
    public void fetchVideo(String szUrl, int nRetryCount, final IDownloadFinisheCallback callback) {
        IOnFetchCompleted onFetchCompleted = new IOnFetchCompleted() {
            @Override
            public void onFetchCompleted(final List<VideoHistoryModel> list) {
                // Posting instead of calling directly lets fetchers report from background threads
                // while callers still touch views safely.
                mHandler.post(() -> callback.onDownloadFinished(list));
            }

            @Override
            public void onError(final int code) {
                mHandler.post(() -> callback.onDownloadFailed(code));
            }
        };

        // The checks run in this order, so a link that matches several tests goes to the first
        // matching fetcher.
        if (Utility.isInsUrl(szUrl)) {
            InstagramFetch.getData(mCtx, szUrl, nRetryCount, onFetchCompleted);
        } else if (Utility.isFacebookUrl(szUrl)) {
            FbFetch.getData(szUrl, onFetchCompleted);
        } else if (IFetchFactory.getVideoUrlType(szUrl) == IFetchFactory.VIDEO_URL_TYPE.TWITTER) {
            IFetchFactory.mFetchTwitter.getData(szUrl, onFetchCompleted);
        } else {
            // Reported through the same wrapper, so even this immediate failure reaches the
            // callback later on the main thread, never inside fetchVideo itself.
            onFetchCompleted.onError(Constant.ERROR_CODE_RESOLVE_FAIL);
        }
    }

    /**
     * Sets model.size from a HEAD request on a worker thread (-1 when the length is unknown, left
     * as it was when the request fails), then calls back on that worker thread.
     */
    public void getVideoSize(final VideoHistoryModel model, final IQueryVideoSizeCallback callback) {
        new Thread(() -> {
            HttpURLConnection conn = null;
            try {
                conn = (HttpURLConnection) new URL(model.video_url).openConnection();
                conn.setRequestMethod("HEAD");
                // Referer and Cookie are forwarded so hosts that require them answer.
                if (!StringUtils.isEmpty(model.referer)) {
                    conn.setRequestProperty("Referer", model.referer);
                }
                if (!StringUtils.isEmpty(model.cookie)) {
                    conn.setRequestProperty("Cookie", model.cookie);
                }
                // getContentLengthLong performs the request and returns -1 when the reply carries
                // no usable Content-Length header, e.g. a chunked response.
                model.size = conn.getContentLengthLong();
            } catch (Exception ex) {
                ex.printStackTrace();
            } finally {
                if (conn != null) {
                    conn.disconnect();
                }
            }
            // Runs after the finally block whether or not the request failed, and on this worker
            // thread. Callers must post any UI work themselves.
            callback.onQueryFinished();
        }).start();
    }
}
