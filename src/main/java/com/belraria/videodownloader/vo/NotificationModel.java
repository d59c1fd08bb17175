/*
 * Serializable so that a tap's request can travel in an intent extra; action names the task and
 * objParam carries its argument.
 */
package com.belraria.videodownloader.vo;

import java.io.Serializable;

/**
 * What a notification tap asks the main screen to do; handed over as the extra "params".
 */
public class NotificationModel implements Serializable {
    public static final String ACTION_NAV_DOWNLOAD = "navDownload";
    public static final String ACTION_PLAY_VIDEO = "playVideo";

    public String action;
    /**
     * A url for the clipboard action, the VideoHistoryModel for the download actions.
     */
    public Object objParam;
}
