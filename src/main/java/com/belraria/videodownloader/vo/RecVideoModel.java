package com.belraria.videodownloader.vo;

/**
 * Plain holder with no @Table or @Column annotations; all fields start null.
 */
public class RecVideoModel {

    public String rec_video_id;
    public String name;
    public String url;
    public String thumb_url;
    public String video_url;
}
