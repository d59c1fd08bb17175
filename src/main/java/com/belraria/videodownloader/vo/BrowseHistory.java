package com.belraria.videodownloader.vo;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

@Table(name = "td_browse_history")
public class BrowseHistory {

    @Column(name = "name")
    public String name;
    @Column(isId = true, name = "url")
    public String url;
    @Column(name = "icon")
    public String icon;
    @Column(name = "create_time")
    public String create_time;

    /**
     * Unlike the other fields, this has no @Column annotation and starts false.
     */
    public boolean isChecked;
}
