/*
 * Sends device and app details to a remote service through request helpers inherited from
 * BaseViewModel, and turns the JSON replies into model lists. Every call follows the same order:
 * initArrayParams opens a named parameter set, addParams fills it under that name, and
 * getDataFromService posts it to a relative path and reports success. Results are read from
 * getJsonArrayByResultObject only after that success. Failed-URL reports are recorded locally
 * through DbViewModel, so a URL already reported successfully is not sent again.
 * threadResolveFailUrl runs those reports off the calling thread.
 */
package com.belraria.videodownloader.viewmodel;

import android.content.Context;
import android.os.Build;

import com.belraria.videodownloader.MyApplication;
import com.belraria.videodownloader.utils.JsonToEntity;
import com.belraria.videodownloader.utils.Utility;
import com.belraria.videodownloader.vo.ArticleModel;
import com.belraria.videodownloader.vo.RecVideoModel;
import com.belraria.videodownloader.vo.ResolveFailModel;

import java.util.List;
import java.util.Locale;

public class DataViewModel extends BaseViewModel {
    public static final int ERROR_RESOLVE_FAILED = 1;
    public static final int ERROR_CRASH_LOG = 3;
    public static final int ERROR_NOT_SUPPORT_URL = 5;
    public static final int ERROR_TEMP_DATA_URL = 6;
    public static final int ERROR_DETECT_NOT_OK = 16;
    public static final int ERROR_TRY_DOWNLOAD = 17;

    /**
     * Last URL handed to threadResolveFailUrl, shared across all instances; it stops back-to-back
     * repeats of the same URL.
     */
    public static String szLastReportUrl = "";
    public static DataViewModel instance;

    /**
     * Creates the shared instance lazily on the first call and returns that same instance
     * afterwards.
     */
    public static DataViewModel sharedInstance() {
        if (instance == null) {
            instance = new DataViewModel();
        }
        return instance;
    }

    public DataViewModel() {
        super();
    }

    /**
     * Sends the text with device, app and locale details to feedback/feedback; returns whether
     * the service call succeeded.
     */
    @SuppressWarnings("unchecked")
    public boolean feedback(String content, String appVersion, String feedIndexs) {
        // The name "feedback" keys this request's parameter set, so the same name must be used in
        // every addParams call and in getDataFromService.
        initArrayParams("feedback");
        addParams("feedback", "content", content);
        addParams("feedback", "phoneBrand", Build.BRAND);
        addParams("feedback", "phoneModel", Build.MODEL);
        addParams("feedback", "deviceName", Build.DEVICE);
        addParams("feedback", "osPlatform", "android");
        addParams("feedback", "systemVersion", Build.VERSION.RELEASE);
        addParams("feedback", "appVersion", appVersion);
        addParams("feedback", "systemLanguageCode", Locale.getDefault().getLanguage());
        addParams("feedback", "packageName", MyApplication.getContext().getPackageName());
        addParams("feedback", "deviceUniqueId", Utility.getDeviceUniqueId());
        addParams("feedback", "feedIndexs", feedIndexs);
        addParams("feedback", "feedSource", 1);
        return getDataFromService("feedback", "feedback/feedback");
    }

    /**
     * Returns null if the service call fails. Otherwise it parses the result array and stamps each
     * article with the language code that was sent, so every article carries the language it was
     * fetched in.
     */
    public List<ArticleModel> queryArticleList(String packageName, int pageNum, int articleType,
                                               int articlePosition) {
        List<ArticleModel> list = null;
        String nativeLangCode = Utility.getNativeLangCode();
        initArrayParams("queryArticleList");
        addParams("queryArticleList", "pageNum", pageNum);
        addParams("queryArticleList", "langCode", nativeLangCode);
        addParams("queryArticleList", "packageName", packageName);
        addParams("queryArticleList", "articleType", articleType);
        addParams("queryArticleList", "articlePosition", articlePosition);
        boolean isOk = getDataFromService("queryArticleList", "article/queryArticleList");
        if (isOk) {
            list = JsonToEntity.jsonToArrayEntity(getJsonArrayByResultObject(), ArticleModel.class);
            for (ArticleModel article : list) {
                article.lang_code = nativeLangCode;
            }
        }
        return list;
    }

    /**
     * Follows the same pattern as queryArticleList but sends only the language and package;
     * returns null when the request fails.
     */
    public List<RecVideoModel> queryRecVideoList(Context context) {
        List<RecVideoModel> list = null;
        String nativeLangCode = Utility.getNativeLangCode();
        String packageName = context.getPackageName();
        initArrayParams("queryRecVideoList");
        addParams("queryRecVideoList", "langCode", nativeLangCode);
        addParams("queryRecVideoList", "packageName", packageName);
        boolean isOk = getDataFromService("queryRecVideoList", "recvideo/recVideoList");
        if (isOk) {
            list = JsonToEntity.jsonToArrayEntity(getJsonArrayByResultObject(), RecVideoModel.class);
        }
        return list;
    }

    @SuppressWarnings("unchecked")
    public boolean resolveFailUrl(String url, int type, String appVersion) {
        if (Utility.isNullOrEmpty(url))
            return true;
        if (DbViewModel.sharedInstance().isExistResolveFailUrl(url)) {
            return true;
        }
        initArrayParams("resolveFailUrlFullDownload");
        addParams("resolveFailUrlFullDownload", "phoneBrand", Build.BRAND);
        addParams("resolveFailUrlFullDownload", "phoneModel", Build.MODEL);
        addParams("resolveFailUrlFullDownload", "deviceName", Build.DEVICE);
        addParams("resolveFailUrlFullDownload", "osPlatform", "android");
        addParams("resolveFailUrlFullDownload", "systemVersion", Build.VERSION.RELEASE);
        addParams("resolveFailUrlFullDownload", "appVersion", appVersion);
        addParams("resolveFailUrlFullDownload", "systemLanguageCode", Locale.getDefault().getLanguage());
        addParams("resolveFailUrlFullDownload", "url", url);
        addParams("resolveFailUrlFullDownload", "errType", type);
        addParams("resolveFailUrlFullDownload", "packageName", MyApplication.getContext().getPackageName());
        addParams("resolveFailUrlFullDownload", "deviceUniqueId", Utility.getDeviceUniqueId());
        boolean isOk = getDataFromService("resolveFailUrlFullDownload", "feedback/resolveFailUrlFullDownload");
        // The model is saved with a fresh GUID id only after a successful send, which is what
        // makes the isExistResolveFailUrl check above skip this URL next time. A failed send saves
        // nothing, so the URL can be reported again.
        if (isOk) {
            ResolveFailModel model = new ResolveFailModel();
            model.fail_id = Utility.getGUID();
            model.url = url;
            model.type = type;
            DbViewModel.sharedInstance().saveOrUpdate(model);
            return true;
        }
        return false;
    }

    /**
     * Filters before starting a thread: empty URLs, any URL containing google.com, YouTube URLs
     * and a repeat of the previous URL are all dropped.
     */
    public void threadResolveFailUrl(final String szUrl, final int nErrType) {
        if (Utility.isNullOrEmpty(szUrl))
            return;
        if (szUrl.contains("google.com"))
            return;
        if (Utility.isYoutubeUrl(szUrl))
            return;
        if (szLastReportUrl.equals(szUrl))
            return;
        // Recorded before the thread runs, so a second call with the same URL is dropped even if
        // the first report later fails.
        szLastReportUrl = szUrl;
        // The report does a database check and a network call, so it runs on a new background
        // thread; its boolean result is discarded.
        new Thread(new Runnable() {
            @Override
            public void run() {
                resolveFailUrl(szUrl, nErrType, Utility.getAppVersion(MyApplication.getContext()));
            }
        }).start();
    }

}
