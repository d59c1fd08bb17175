/*
 * Builds at most one download entry from the first element of the JSON array passed in, adding the
 * cookie and referer the download is sent with. The videoUrl and quality fields carry state across
 * calls on the same instance. The last URL seen suppresses repeated reports of the same video. The
 * last real quality fills in when a report carries the "0x0" placeholder.
 */
package com.belraria.videodownloader.downloadutility.fetch;

import android.os.Build;

import com.belraria.videodownloader.utils.FirebaseUtils;
import com.belraria.videodownloader.vo.VideoHistoryModel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FetchTiktok extends IFetchFactory {

    /**
     * Last non-placeholder quality seen; stays "0x0" until one arrives.
     */
    public String quality = "0x0";
    /**
     * URL of the last reported video; starts empty.
     */
    public String videoUrl = "";

    @Override
    public String getHomeUrl() {
        return "https://www.tiktok.com";
    }

    @Override
    public String getJsFileName() {
        return "tiktok.js";
    }

    @Override
    public void onStartJs() {
        FirebaseUtils.logEvent("VIDEO_DETECT_START_TIK");
    }


    @Override
    public ArrayList<VideoHistoryModel> onVideoInfoPrepared(String szJsonArr) {
        mArrayVideoHistorys.clear();
        try {
            JSONArray jsonArray = new JSONArray(szJsonArr);
            if (jsonArray.length() > 0) {
                JSONObject object = jsonArray.optJSONObject(0);
                // A repeat of the previous URL returns the cleared, empty list at once and skips
                // the Firebase events. Because videoUrl starts empty, an element with no url also
                // returns here on the first call.
                if (object.optString("url").equals(videoUrl))
                    return mArrayVideoHistorys;
                videoUrl = object.optString("url");
                System.out.println("############## videoUrl ############# " + videoUrl);
                VideoHistoryModel history = new VideoHistoryModel();
                history.video_url = object.optString("url");
                history.video_quality = object.optString("quality");
                history.title = object.optString("fileName");
                history.media_type = object.optString("extension");
                history.thumb_url = object.optString("thumbUrl");
                history.user_profile_url = object.optString("avatar");
                history.time = object.optLong("duration");
                // Both cookie names carry the same webId: webId abc gives "tt_webid_v2=abc;
                // tt_webid=abc;".
                history.cookie = "tt_webid_v2=" + object.optString("webId") + "; tt_webid=" + object.optString("webId") +";";
                history.referer = "https://www.tiktok.com/";
                // Example: a first report of 576x1024 is remembered, and a later report of 0x0 is
                // shown as 576x1024.
                if (history.video_quality.equals("0x0")) history.video_quality = quality;
                else quality = history.video_quality;
                mArrayVideoHistorys.add(history);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (mArrayVideoHistorys.size() > 0) {
            FirebaseUtils.logEvent("VIDEO_DETECT_OK_TIK");
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                mArrayVideoHistorys.sort(new VideoHistoryModel.VideoHistorySortByQuality());
            }
        } else {
            FirebaseUtils.logEvent("VIDEO_DETECT_FAIL_TIK");
        }
        return mArrayVideoHistorys;
    }
}
