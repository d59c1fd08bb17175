/*
 * Mutable holder for one VideoHistoryModel, exposed both as a public field and through its getter
 * and setter.
 */
package com.belraria.videodownloader.vo;

public class OptionMenuExt {

    public VideoHistoryModel videoHistoryModel;

    public VideoHistoryModel getVideoHistoryModel() {
        return videoHistoryModel;
    }

    public void setVideoHistoryModel(VideoHistoryModel videoHistoryModel) {
        this.videoHistoryModel = videoHistoryModel;
    }
}
