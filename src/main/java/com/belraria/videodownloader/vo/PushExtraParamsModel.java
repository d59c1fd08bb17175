/*
 * Plain holder of a push's action, title and url strings.
 */
package com.belraria.videodownloader.vo;

/**
 * The extras of a push notification that opened the app.
 */
public class PushExtraParamsModel {
    public String action;
    public String title;
    public String url;
}
