package com.belraria.videodownloader.vo;

import h.b.g.d.a_2;
import h.b.g.d.b_2;

@b_2(name = "td_resolve_fail")
public class ResolveFailModel {

    @a_2(name = "fail_id", isId = true)
    public String fail_id;
    /**
     * An int, so an unset type reads as 0, not null.
     */
    @a_2(name = "type")
    public int type;
    @a_2(name = "url")
    public String url;
}
