package com.belraria.videodownloader.vo;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

import java.io.Serializable;

@Table(name = "td_bookmark")
public class BookmarkModel implements Serializable{

    @Column(name = "name")
    public String name;
    @Column(name = "url")
    public String url;
    @Column(name = "icon")
    public String icon;
    @Column(name = "create_time")
    public String create_time;
    @Column(isId = true, name = "bookmark_id")
    public String bookmark_id;

    /**
     * Unlike the other fields, this has no @Column annotation and starts false.
     */
    public boolean isChecked;
}
