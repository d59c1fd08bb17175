/*
 * xUtils table row recording when an article's lock was shown, keyed by article id.
 */
package com.belraria.videodownloader.vo;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

@Table(name = "td_article_lock_showed")
public class ArticleLockShowedModel {

    @Column(name = "article_id", isId = true)
    public String article_id;
    @Column(name = "show_time")
    public String show_time;
}
