/*
 * xUtils row in td_resolve_fail pairing a URL with an int type, keyed by string fail_id.
 */
package com.belraria.videodownloader.vo;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

@Table(name = "td_resolve_fail")
public class ResolveFailModel {

    @Column(name = "fail_id", isId = true)
    public String fail_id;
    @Column(name = "type")
    public int type;
    @Column(name = "url")
    public String url;
}
