package com.belraria.videodownloader.vo;

import com.belraria.videodownloader.utils.Utility;

import h.b.g.d.a_2;
import h.b.g.d.b_2;

import java.io.Serializable;

@b_2(name = "td_article")
public class ArticleModel implements Serializable {

    @a_2(name = "article_id", isId = true)
    public String article_id;
    @a_2(name = "title")
    public String title;
    @a_2(name = "cover_pic_url")
    public String cover_pic_url;
    @a_2(name = "publish_time")
    public String publish_time;
    @a_2(name = "content")
    public String content;
    @a_2(name = "url")
    public String url;
    @a_2(name = "lang_code")
    public String lang_code;
    /**
     * These int fields read as 0 when unset, never null.
     */
    @a_2(name = "article_type")
    public int article_type;
    @a_2(name = "sort")
    public int sort;
    @a_2(name = "position_type")
    public int position_type;
    @a_2(name = "only_locked_article")
    public int only_locked_article;
    @a_2(name = "browse_times")
    public int browse_times;
    @a_2(name = "video_url")
    public String video_url;

    /**
     * Every occurrence of "00:00:00" is removed, not only a trailing one, so a midnight time
     * leaves the date and its trailing space, while any other time is kept whole.
     */
    public String getPublishTime(){
        return Utility.getSafeString(publish_time).replace("00:00:00","");
    }
}
