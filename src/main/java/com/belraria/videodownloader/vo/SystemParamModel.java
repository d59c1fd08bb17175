package com.belraria.videodownloader.vo;

import h.b.g.d.a_2;
import h.b.g.d.b_2;

@b_2(name = "td_system_param")
public class SystemParamModel {

    @a_2(isId = true, name = "param_name")
    public String param_name;
    /**
     * Both fields are Strings, so any value is held as text.
     */
    @a_2(name = "param_value")
    public String param_value;

}
