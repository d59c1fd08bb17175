package com.belraria.videodownloader.vo;

import h.b.g.d.a_2;
import h.b.g.d.b_2;

import java.io.Serializable;

@b_2(name = "td_bookmark")
public class BookmarkModel implements Serializable{

    @a_2(name = "name")
    public String name;
    @a_2(name = "url")
    public String url;
    @a_2(name = "icon")
    public String icon;
    @a_2(name = "create_time")
    public String create_time;
    @a_2(isId = true, name = "bookmark_id")
    public String bookmark_id;

    /**
     * Unlike the other fields, this has no a_2 annotation and starts false.
     */
    public boolean isChecked;
}
