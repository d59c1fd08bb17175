/*
 * Serializable xUtils row stored in td_article and keyed by the string article_id column, holding
 * text, URL and several int columns.
 */
package com.belraria.videodownloader.vo;

import com.belraria.videodownloader.utils.Utility;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

import java.io.Serializable;

@Table(name = "td_article")
public class ArticleModel implements Serializable {

    @Column(name = "article_id", isId = true)
    public String article_id;
    @Column(name = "title")
    public String title;
    @Column(name = "cover_pic_url")
    public String cover_pic_url;
    @Column(name = "publish_time")
    public String publish_time;
    @Column(name = "content")
    public String content;
    @Column(name = "url")
    public String url;
    @Column(name = "lang_code")
    public String lang_code;
    @Column(name = "article_type")
    public int article_type;
    @Column(name = "sort")
    public int sort;
    @Column(name = "position_type")
    public int position_type;
    @Column(name = "only_locked_article")
    public int only_locked_article;
    @Column(name = "browse_times")
    public int browse_times;
    @Column(name = "video_url")
    public String video_url;

    /**
     * Removes every literal "00:00:00" from the publish time, so a timestamp ending at midnight
     * keeps only its date plus the preceding space; other times pass unchanged.
     */
    public String getPublishTime(){
        return Utility.getSafeString(publish_time).replace("00:00:00","");
    }
}
