package com.belraria.videodownloader.vo;

/**
 * Plain String holder with no @Table or @Column annotations; every field stays null until assigned.
 */
public class PackageConfigModel {

    public String APPID;
    public String OPEN_ADS_HIGH;
    public String OPEN_ADS_TOP;
    public String OPEN_ADS_DEFAULT;
    public String NATIVE_ADS_FOR_EXIT;
    public String FULL_ADS_DEFAULT;
    public String NATIVE_ADS_HIGH;
    public String FULL_ADS_HIGH;
    public String NATIVE_ADS_DEFAULT;
    public String FULL_TOP_ADS;
    public String NATIVE_TOP_ADS;
    public String NATIVE_ADS_HIGH_FOR_EXIT;
    public String NATIVE_ADS_TOP_FOR_EXIT;
}
