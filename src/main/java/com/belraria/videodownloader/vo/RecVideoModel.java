package com.belraria.videodownloader.vo;

/**
 * Plain holder with no a_2 or b_2 annotations; all fields start null.
 */
public class RecVideoModel {

    public String rec_video_id;
    public String name;
    public String url;
    public String thumb_url;
    public String video_url;
}
