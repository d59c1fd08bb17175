package com.belraria.videodownloader.vo;

import h.b.g.d.a_2;
import h.b.g.d.b_2;

@b_2(name = "td_article_lock_showed")
public class ArticleLockShowedModel {

    @a_2(name = "article_id", isId = true)
    public String article_id;
    @a_2(name = "show_time")
    public String show_time;
}
