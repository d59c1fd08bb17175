/*
 * Shared keys and codes for downloads, broadcasts and notifications. String actions are suffixed
 * with the package name, while the int codes tag request results, notifications, handler messages
 * and download error states.
 */
package com.belraria.videodownloader.downloadutility;

import com.belraria.videodownloader.MyApplication;

public class Constant {
	/**
	 * This is read from MyApplication.getContext() when the class is first loaded, so that context
	 * must be set before any constant here is used.
	 */
	public static final String PACKAGE_NAME = MyApplication.getContext().getPackageName();

	/**
	 * Appending the package name makes each action unique to this installed package; for example,
	 * the result is "ACTION_CLOSE_INDICATOR" followed by the package id.
	 */
	public static final String ACTION_CLOSE_INDICATOR = "ACTION_CLOSE_INDICATOR" + PACKAGE_NAME;

	public static final String ACTION_DOWNLOAD_FINISHED = "ACTION_DOWNLOAD_FINISHED" + PACKAGE_NAME;

	// 打开网页url
	public static final String ACTION_OPEN_WEB_URL = "ACTION_OPEN_WEB_URL" + PACKAGE_NAME;
	public static final String PARAM_URL = "url";

	public static final String PARAM_VIDEO_HISTORY = "VideoHistory";
	// 刷新下载历史列表action
	public static final String ACTION_REFRESH_HISTORY_LIST = "ACTION_REFRESH_HISTORY_LIST" + PACKAGE_NAME;

	public static final String ACTION_START_DOWNLOAD_ITEM = "ACTION_START_DOWNLOAD_ITEM" + PACKAGE_NAME;

	// 修改搜索图标
	public static final String ACTION_CHANGED_SEARCH_ICON = "ACTION_CHANGED_SEARCH_ICON" + PACKAGE_NAME;

	public static final String ACTION_HOW_DOWNLOAD_DISMISS = "ACTION_HOW_DOWNLOAD_DISMISS" + PACKAGE_NAME;

	/**
	 * Request codes for activity results; the two values differ, so results can be told apart.
	 */
	public static final int RQ_PRIVATE_FOLDER = 0x1000;
	public static final int RQ_BOOKMARK = 0x1001;
	// 下载通知
	public static final int NOTIFY_DOWNLOAD = 0x00000010;

	public static final int FOREGROUND_SERVER_ID = 0x00000109;

	public static final int RQ_INS_LOGIN_SUCCESS = 0x00000100;

	public static final String PACKAGE_NAME_FACEBOOK = "com.facebook.katana";

	public static final String PACKAGE_NAME_INSTAGRAM = "com.instagram.android";

	public static final String PACKAGE_NAME_INS = "com.instagram.video.downloader.story.saver.photo.downloader.videodownload.photodownload";


	// 剪贴板数据通知id
	public static final int NOTIFY_ID_CLIP_DATA = 0x00000101;

    // 二维码返回页面
    public static final int QR_PREVIEW_BACK = 0x00000107;

	// 下载视频
	public static final int USER_MSG_DOWNLOAD_VIDEO = 0x00000103;
	// 下载成功
	public static final int USER_MSG_DOWNLOAD_SUCCESS = 0x00000105;
	// 刷新列表
	public static final int USER_MSG_REFRESH_LIST = 0x00000001;
	// 注册客户端
	public static final int USER_MSG_REG_CLIENT = 0x00000002;
	// 快速恢复下载状态
	public static final int USER_MSG_QUICK_RESTORE_DOWNLOAD_STATUS = 0x00000016;

	/**
	 * -1 means no error, kept apart from 0, which marks a failed resolve.
	 */
	public static final int ERROR_CODE_NO_ERR = -1;

	// 下载解析失败
	public static final int ERROR_CODE_RESOLVE_FAIL = 0;

	/**
	 * Network, missing-page and private-content failures each have their own code from 404 to 408,
	 * so a caller can choose a message for each.
	 */
	public static final int ERROR_CODE_NETWORK = 404;

	// Facebook私有账号
	public static final int ERROR_CODE_FB_PRIVATE_ACCOUNT = 407;

	public static final int ERROR_CODE_PAGE_NOT_EXIST = 405;

	// 私有账号
	public static final int ERROR_CODE_PRIVATE_ACCOUNT = 406;

	// 私人主页
	public static final int ERROR_CODE_PRIVATE_PROFILE = 408;

	public static final String TWITTER_KEY = "YOUR_TWITTER_KEY";
	public static final String TWITTER_SECRET = "YOUR_TWITTER_SECRET";

	/**
	 * A broadcast action, suffixed with the package name like the others, for when the first
	 * native ad has loaded.
	 */
	public static final String ACTION_FIRST_NATIVE_ADS_LOAD_SUCCESS = "ACTION_FIRST_NATIVE_ADS_LOAD_SUCCESS" + PACKAGE_NAME;


}
