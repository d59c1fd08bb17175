/*
 * Extracts the video metadata object embedded in a page's HTML and expands its media definitions
 * into one entry per quality. onVideoInfoPrepared isolates that object as JSON and reads the
 * title, duration, page address and poster, which every entry shares. Results are kept in the
 * inherited list, cleared at the start of each call, and getHomeUrl returns null.
 */
package com.belraria.videodownloader.downloadutility.fetch;

import com.belraria.videodownloader.vo.VideoHistoryModel;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 *
 *  youporn
 */
public class FetchYouporn extends IFetchFactory {

    @Override
    public String getHomeUrl() {
        return null;
    }

    @Override
    public void onStartJs() {

    }

    @Override
    public String getJsFileName() {
        return "youporn.js";
    }

    @Override
    public ArrayList<VideoHistoryModel> onVideoInfoPrepared(String html) {
        mArrayVideoHistorys.clear();
        Pattern pattern = Pattern.compile("mainRoll: \\{");
        Matcher matcher = pattern.matcher(html);
        if (matcher.find()) {
            int start = matcher.start();
            int end = html.indexOf("features:{", start);
            if (end > start) {
                String result = html.substring(start, end);
                // Example: "mainRoll: {\"a\":1},\n features:{" becomes " {\"a\":1},\n " after the
                // replace. Cutting at the last comma then leaves " {\"a\":1}", which is valid JSON
                // for the parser.
                result = result.replace("mainRoll:", "");
                int articlePos = result.lastIndexOf(",");
                result = result.substring(0, articlePos);
                try {
                    JSONObject jobj = new JSONObject(result);
                    String title = jobj.optString("title");
                    // optInt yields 0 when duration is missing and drops any fractional part
                    // before the value is widened to long.
                    long duration = jobj.optInt("duration");
                    String origin_url = jobj.optString("videoUrl");
                    String thumb_url = jobj.optString("poster");

                    JSONArray mediaDefinitionArray = jobj.optJSONArray("mediaDefinition");
                    if (mediaDefinitionArray != null) {
                        for (int i = 0; i < mediaDefinitionArray.length(); i++) {
                            JSONObject videoObj = mediaDefinitionArray.optJSONObject(i);
                            VideoHistoryModel videoHistoryModel = new VideoHistoryModel();
                            videoHistoryModel.title = title;
                            videoHistoryModel.media_tags = title;
                            videoHistoryModel.media_type = "mp4";
                            // Only quality and videoUrl vary per element; all other fields repeat
                            // the values read from the enclosing object.
                            videoHistoryModel.video_quality = videoObj.optString("quality");
                            videoHistoryModel.video_url = videoObj.optString("videoUrl");
                            videoHistoryModel.time = duration;
                            videoHistoryModel.origin_url = origin_url;
                            videoHistoryModel.thumb_url = thumb_url;
                            mArrayVideoHistorys.add(videoHistoryModel);
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        return mArrayVideoHistorys;
    }
}
