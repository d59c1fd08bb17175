/*
 * Turns the JSON array passed in into download entries, one VideoHistoryModel per array element.
 * The list is sorted by quality where the platform allows. Firebase events record the start in
 * onStartJs, then success or failure depending on whether any entry was built.
 */
package com.belraria.videodownloader.downloadutility.fetch;

import android.os.Build;

import com.belraria.videodownloader.utils.FirebaseUtils;
import com.belraria.videodownloader.vo.VideoHistoryModel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FetchSnack extends IFetchFactory {
    @Override
    public String getHomeUrl() {
        return "http://sck.io";
    }

    @Override
    public String getJsFileName() {
        return "snack.js";
    }

    @Override
    public void onStartJs() {
        FirebaseUtils.logEvent("VIDEO_DETECT_START_SNACK");
    }

    @Override
    public ArrayList<VideoHistoryModel> onVideoInfoPrepared(String szJsonArr) {
        // The inherited list is cleared first so entries from an earlier call never mix with this
        // one; that same list is what gets returned.
        mArrayVideoHistorys.clear();
        try {
            JSONArray jsonArray = new JSONArray(szJsonArr);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject object = jsonArray.optJSONObject(i);
                VideoHistoryModel history = new VideoHistoryModel();
                // optString yields an empty string for a missing key, so absent fields become ""
                // rather than null.
                history.video_url = object.optString("url");
                history.video_quality = object.optString("quality");
                history.title = object.optString("fileName");
                history.media_type = object.optString("extension");
                history.thumb_url = object.optString("thumbUrl");
                history.user_profile_url = object.optString("avatar");
                mArrayVideoHistorys.add(history);
            }
        } catch (JSONException e) {
            // Malformed JSON throws before anything is added, so the list stays empty and the
            // failure event is logged below.
            e.printStackTrace();
        }
        if (mArrayVideoHistorys.size() > 0) {
            FirebaseUtils.logEvent("VIDEO_DETECT_OK_SNACK");
            // List.sort exists only from API 24 (N); on older devices the entries keep their JSON
            // order.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                mArrayVideoHistorys.sort(new VideoHistoryModel.VideoHistorySortByQuality());
            }
        } else {
            FirebaseUtils.logEvent("VIDEO_DETECT_FAIL_SNACK");
        }
        return mArrayVideoHistorys;
    }
}
