/*
 * Chooses a site-specific video fetcher for a page URL and defines the hooks that each fetcher
 * implements. getVideoUrlType matches the URL against a fixed chain of host substrings, and
 * createFactory maps the resulting type to a fetcher. Most fetchers are static instances built
 * when the class loads, and four are built on first request, so every caller asking for the same
 * type gets the same object. That shared object's origin URL and result list are therefore shared
 * too. Subclasses supply the script file name, a start hook, the home URL used for cookie lookup,
 * and the parsing of a prepared page into video records.
 */
package com.belraria.videodownloader.downloadutility.fetch;

import android.webkit.CookieManager;

import com.belraria.videodownloader.utils.Utility;
import com.belraria.videodownloader.vo.VideoHistoryModel;

import java.util.ArrayList;

public abstract class IFetchFactory {

	/**
	 * Each fetcher here is created eagerly and reused for every matching URL, so state set on one,
	 * such as setOriginUrl, stays visible to the next caller of the same type.
	 */
	public static FetchBuzz mFetchBuzz = new FetchBuzz();
	public static FetchDailyMotion mFetchDailyMotion = new FetchDailyMotion();
	public static FetchPornhub mFetchPornhub = new FetchPornhub();
	public static FetchSnack mFetchSnak = new FetchSnack();
	public static FetchTiktok mFetchTiktok = new FetchTiktok();
	public static FetchVimeo mFetchVimeo = new FetchVimeo();
	public static FetchInstagram mFetchInstagram = new FetchInstagram();
	public static FetchFacebook mFetchFacebook = new FetchFacebook();
	public static FetchTwitter mFetchTwitter = new FetchTwitter();
	public static FetchXVideo mFetchXVideo = new FetchXVideo();
	public static FetchXHamster mFetchXHamster = new FetchXHamster();
	public static FetchMimdb mFetchMimdb = new FetchMimdb();
	public static FetchPin mFetchPin = new FetchPin();
	public static FetchYouporn mFetchYouporn = new FetchYouporn();
	public static FetchCaoporn mFetchCaoporn = new FetchCaoporn();
	public static FetchXnxx mFetchXnxx = new FetchXnxx();
	public static FetchXxTubeDare mFetchXxTubeDare = new FetchXxTubeDare();
	public static FetchSend mFetchSend = new FetchSend();
	public static FetchVeveChat mFetchVeveChat = new FetchVeveChat();
	public static FetchIndianPorn mFetchIndianPorn = new FetchIndianPorn();
	public static FetchCnnamador mFetchCnnamador = new FetchCnnamador();
	public static FetchUpornia mFetchUpornia = new FetchUpornia();
	public static FetchCommonJs mFetchCommonJs = new FetchCommonJs();
	public static FetchXVideoBlogBr mXVideoBlogBr = new FetchXVideoBlogBr();
	public static FetchXXXDan mXXXDan = new FetchXXXDan();
	public static FetchAoxx69 mAoxx69 = new FetchAoxx69();
	public static FetchPronkai mPronkai = new FetchPronkai();
	/**
	 * These four start null and are created the first time createFactory sees their type, then
	 * kept for later calls.
	 */
	public static FetchPorno16 mPorno16 = null;
	public static FetchHalmblog mHalmblog = null;
	public static FetchEvooli mEvooli = null;
	public static FetchTwitch mTwitch = null;

	/**
	 * YOUTUBE can be returned by getVideoUrlType, but createFactory has no case for it.
	 */
	public enum VIDEO_URL_TYPE {
		UNKNOWN, INSTAGRAM, FACEBOOK, TWITTER, BUZZ, DAILYMOTION, PORNHUB, SNACK, TIKTOK, VIMEO, XVIDEO, XVIDEO_BLOG_BR, XHAMSTER, MIMDB, PIN, YOUPORN, CAOPORN, XNXX, XXTUBEDARE, SEND, VEVECHAT, INDIANPORN, CNNAMADOR, UPORNIA, XXXDAN, AOXX69, PORNKAI, PORNO16, HALMBLOG, EVOOLI, TWITCH, YOUTUBE
	}

    public String DEFAULT_QUALITY = "768x654";

	public String mszOriginUrl;
	/**
	 * Holds video records per fetcher instance; since instances are shared, the list is shared by
	 * all users of that fetcher.
	 */
	public ArrayList<VideoHistoryModel> mArrayVideoHistorys = new ArrayList<>();


	public static IFetchFactory createFactory(String szUrl) {

		switch (getVideoUrlType(szUrl)) {
			case VIMEO:
				return mFetchVimeo;
			case BUZZ:
				return mFetchBuzz;
			case DAILYMOTION:
				return mFetchDailyMotion;
			case PORNHUB:
				return mFetchPornhub;
			case SNACK:
				return mFetchSnak;
			case TIKTOK:
				return mFetchTiktok;
			case INSTAGRAM:
				return mFetchInstagram;
			case FACEBOOK:
				return mFetchFacebook;
			case TWITTER:
				return mFetchTwitter;
			case XVIDEO:
				return mFetchXVideo;
			case XVIDEO_BLOG_BR:
			    return mXVideoBlogBr;
			case XHAMSTER:
				return mFetchXHamster;
			case MIMDB:
				return mFetchMimdb;
			case PIN:
				return mFetchPin;
			case YOUPORN:
				return mFetchYouporn;
			case CAOPORN:
				return mFetchCaoporn;
			case XNXX:
				return mFetchXnxx;
			case UNKNOWN:
				// unrecognised sites fall back to the generic script-based fetcher
				return mFetchCommonJs;
			case XXTUBEDARE:
				return mFetchXxTubeDare;
			case SEND:
				return mFetchSend;
			case VEVECHAT:
				return mFetchVeveChat;
			case INDIANPORN:
			    return mFetchIndianPorn;
			case CNNAMADOR:
			    return mFetchCnnamador;
			case UPORNIA:
			    return mFetchUpornia;
			case XXXDAN:
				return mXXXDan;
			case AOXX69:
			    return mAoxx69;
			case PORNKAI:
			    return mPronkai;
			case PORNO16:
				// Lazy creation: the first PORNO16 request builds the instance, and later requests
				// return the same one.
				if(mPorno16 == null)
				    mPorno16 = new FetchPorno16();
				return mPorno16;
			case HALMBLOG:
				if(mHalmblog == null)
				    mHalmblog = new FetchHalmblog();
				return mHalmblog;
			case EVOOLI:
				if(mEvooli == null)
				    mEvooli = new FetchEvooli();
				return mEvooli;
			case TWITCH:
				if(mTwitch == null)
				    mTwitch = new FetchTwitch();
				return mTwitch;

			// Every enum value except YOUTUBE has its own case, so a YOUTUBE URL reaches here and
			// the caller receives null.
			default:
				return null;
		}
	}

	/**
	 * Matching is a plain case-sensitive substring test anywhere in the string, including the path
	 * and query, and the first test that matches wins, so the order of the chain decides ties.
	 */
	public static VIDEO_URL_TYPE getVideoUrlType(String szUrl) {
		szUrl = Utility.getSafeString(szUrl);
		VIDEO_URL_TYPE type = VIDEO_URL_TYPE.UNKNOWN;
		// Order matters: a URL whose query contains "vimeo.com" is classed as VIMEO before any
		// later host is checked. The XVIDEO test excludes "xvideos.blog", so "m.xvideos.blog/v"
		// falls through to XVIDEO_BLOG_BR.
		if (szUrl.contains("vimeo.com"))
			type = VIDEO_URL_TYPE.VIMEO;
		else if (szUrl.contains("buzzvideos.com"))
			type = VIDEO_URL_TYPE.BUZZ;
		else if (szUrl.contains("dailymotion.com"))
			type = VIDEO_URL_TYPE.DAILYMOTION;
		else if (szUrl.contains("pornhub.com"))
			type = VIDEO_URL_TYPE.PORNHUB;
		else if (szUrl.contains("sck.io") || szUrl.contains("snackvideo.com"))
			type = VIDEO_URL_TYPE.SNACK;
		else if (szUrl.contains("tiktok.com"))
			type = VIDEO_URL_TYPE.TIKTOK;
		else if (szUrl.contains("instagram.com"))
			type = VIDEO_URL_TYPE.INSTAGRAM;
		else if (szUrl.contains("facebook.com"))
			type = VIDEO_URL_TYPE.FACEBOOK;
		else if (szUrl.contains("twitter.com"))
			type = VIDEO_URL_TYPE.TWITTER;
		else if (szUrl.contains("xvideos.") && !szUrl.contains("xvideos.blog"))
			type = VIDEO_URL_TYPE.XVIDEO;
		else if (szUrl.contains("xvideos.blog"))
			type = VIDEO_URL_TYPE.XVIDEO_BLOG_BR;
		else if (szUrl.contains("xhamster.com") || szUrl.contains("xhamster2.com"))
			type = VIDEO_URL_TYPE.XHAMSTER;
		else if (szUrl.contains("imdb.com"))
			type = VIDEO_URL_TYPE.MIMDB;
		else if (szUrl.contains("pinterest.com"))
			type = VIDEO_URL_TYPE.PIN;
		else if (szUrl.contains("youporn.com"))
			type = VIDEO_URL_TYPE.YOUPORN;
		else if (szUrl.contains("caoporn.com"))
			type = VIDEO_URL_TYPE.CAOPORN;
		else if (szUrl.contains("xnxx."))
            type = VIDEO_URL_TYPE.XNXX;
        else if (szUrl.contains("youtube.com"))
            type = VIDEO_URL_TYPE.YOUTUBE;
        else if (szUrl.contains("tubedare.net"))
            type = VIDEO_URL_TYPE.XXTUBEDARE;
        else if (szUrl.contains("send.cm"))
            type = VIDEO_URL_TYPE.SEND;
        else if (szUrl.contains("vevechat.com"))
            type = VIDEO_URL_TYPE.VEVECHAT;
        else if (szUrl.contains("indian-porn.pro"))
            type = VIDEO_URL_TYPE.INDIANPORN;
        else if (szUrl.contains("cnnamador.com"))
            type = VIDEO_URL_TYPE.CNNAMADOR;
        else if (szUrl.contains("upornia.tube"))
            type = VIDEO_URL_TYPE.UPORNIA;
        else if (szUrl.contains("xxxdan.com"))
        	type = VIDEO_URL_TYPE.XXXDAN;
        else if (szUrl.contains("aoxx69"))
        	type = VIDEO_URL_TYPE.AOXX69;
        else if (szUrl.contains("pornkai.com"))
        	type = VIDEO_URL_TYPE.PORNKAI;
        else if (szUrl.contains("porno16.com"))
        	type = VIDEO_URL_TYPE.PORNO16;
        else if (szUrl.contains("halmblog.com"))
        	type = VIDEO_URL_TYPE.HALMBLOG;
        else if (szUrl.contains("evooli.com"))
        	type = VIDEO_URL_TYPE.EVOOLI;
        else if (szUrl.contains("twitch."))
        	type = VIDEO_URL_TYPE.TWITCH;
		// Stays UNKNOWN when no substring matched, which createFactory routes to the generic
		// fetcher.
		return type;
	}

    /**
     * Receives the videos found by asyncOnVideoInfoPrepared once a subclass finishes its analysis.
     */
    public interface IAsyncAnalysisDataCallback {
        public void onGetVideos(ArrayList<VideoHistoryModel> arrVideos);
    }

	/**
	 * Abstract hooks each site fetcher must provide; getHomeUrl also decides which cookies
	 * getCookie reads.
	 */
	abstract public String getJsFileName();
	abstract public void onStartJs();
	abstract public String getHomeUrl();

    /**
     * Reads the WebView cookie store for the fetcher's home URL; CookieManager returns null when
     * no cookie is set, and the result passes through Utility.getSafeString.
     */
    public String getCookie() {
        return Utility.getSafeString(CookieManager.getInstance().getCookie(getHomeUrl()));
    }

    /**
     * The base version does nothing and never calls cb, so a caller only gets a callback from
     * subclasses that override it.
     */
    public void asyncOnVideoInfoPrepared(String szHtml, final IAsyncAnalysisDataCallback cb) {

    }

    /**
     * Subclasses turn the prepared page at mPageUrl into a list of video records.
     */
    public abstract ArrayList<VideoHistoryModel> onVideoInfoPrepared(String mPageUrl);

    /**
     * No-op by default; subclasses may override it to react when resolving fails.
     */
    public void onResolveError() {
    }

    public String getOriginUrl() {
        return mszOriginUrl;
    }

    /**
     * Because the fetcher is shared, the most recent call here sets the origin URL for every
     * holder of this instance.
     */
    public void setOriginUrl(String url) {
        mszOriginUrl = url;
    }
}
