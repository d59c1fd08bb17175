/*
 * xUtils name-value row in td_system_param; param_name is the primary key, one value per name.
 */
package com.belraria.videodownloader.vo;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

@Table(name = "td_system_param")
public class SystemParamModel {

    @Column(isId = true, name = "param_name")
    public String param_name;
    @Column(name = "param_value")
    public String param_value;

}
