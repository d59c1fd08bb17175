/*
 * Builds one model per element of a JSON array produced by the page script. On API 24 and up it
 * sorts the entries by quality. When the first entry after sorting has media type "ts", it walks
 * the list resolving master playlists into segment URLs. The walk runs asynchronously through
 * xUtils HTTP: master playlist, then its first "index-" playlist, then every "seg-" line, joined
 * with "|" into tsUrls. The list is returned before that walk finishes, so tsUrls on its entries
 * fills in later, in place. FirebaseUtils events are logged at script start, after parsing and at
 * the end of the walk.
 */
package com.belraria.videodownloader.downloadutility.fetch;

import android.os.Build;

import com.belraria.videodownloader.utils.FirebaseUtils;
import com.belraria.videodownloader.utils.StringUtils;
import com.belraria.videodownloader.vo.VideoHistoryModel;

import org.xutils.common.Callback.CancelledException;
import org.xutils.common.Callback.CommonCallback;
import org.xutils.http.RequestParams;
import org.xutils.x;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FetchPornhub extends IFetchFactory {

    /**
     * Entries are handled strictly one after another: index+1 is started only after this entry's
     * segment list is stored. An empty reply or a request error stops the walk, because those
     * paths do not recurse.
     */
    private void downloadM3u8(List<VideoHistoryModel> mArrayVideoHistorys, final int index) {
        try {
            final VideoHistoryModel videoHistoryModel = mArrayVideoHistorys.get(index);
            // An entry without a master playlist, such as an mp4, has no segments: go on to the next.
            if (!videoHistoryModel.video_url.contains("master.m3u8")) {
                if (index < mArrayVideoHistorys.size()-1) {
                    downloadM3u8(mArrayVideoHistorys, index+1);
                }
                return;
            }
            RequestParams params = new RequestParams();
            params.setUri(videoHistoryModel.video_url);
            x.http().get(params, new CommonCallback<String>(){

                @Override
                public void onSuccess(String result) {
                    if (StringUtils.isEmpty(result)) {
                        return;
                    }
                    System.out.println(result);
                    String[] lines = result.split("\\n");

                    int masterIdx = videoHistoryModel.video_url.indexOf("master.m3u8");
                    String url = videoHistoryModel.video_url;
                    // Relative playlist lines are resolved against the text before master.m3u8.
                    // For "a/b/master.m3u8" and the line "index-1.m3u8", the result is
                    // "a/b/index-1.m3u8".
                    String preUrl = url.substring(0, masterIdx);
                    String m3u8Url = null;
                    for (int i = 0; i < lines.length; i++) {
                        System.out.println(lines[i]);
                        // Only the first "index-" line is followed; later variants are ignored.
                        if (lines[i].startsWith("index-")) {
                            m3u8Url = preUrl + lines[i];
                            System.out.println("######## m3u8Url:" + m3u8Url + " ########");
                            break;
                        }
                    }
                    if (m3u8Url != null) {
                        RequestParams m3u8Params = new RequestParams();
                        m3u8Params.setUri(m3u8Url);
                        x.http().get(m3u8Params, new CommonCallback<String>(){
                            @Override
                            public void onSuccess(String result) {
                                System.out.println(result);
                                String[] lines = result.split("\\n");
                                String tsUrls = "";
                                for (int i = 0; i < lines.length; i++) {
                                    System.out.println(lines[i]);
                                    if (lines[i].startsWith("seg-")) {
                                        // Segments are resolved against the master playlist's
                                        // prefix, not the variant playlist's location.
                                        String tsUrl = preUrl+lines[i];
                                        tsUrls = tsUrls + tsUrl + "|";
                                        System.out.println("######## tsUrl:" + tsUrl + " ########");
                                    }
                                }
                                // Drops the trailing "|"; a playlist without segments leaves "".
                                if (tsUrls.length() > 0) {
                                    tsUrls = tsUrls.substring(0, tsUrls.length()-1);
                                }
                                videoHistoryModel.tsUrls = tsUrls;
                                // The last entry ends the walk and logs the outcome instead of
                                // recursing.
                                if (index < mArrayVideoHistorys.size()-1) {
                                    downloadM3u8(mArrayVideoHistorys, index+1);
                                }else {
                                    if (videoHistoryModel.tsUrls != null) {
                                        FirebaseUtils.logEvent("VIDEO_DETECT_OK_BUZZ");
                                    }else {
                                        FirebaseUtils.logEvent("VIDEO_DETECT_FAIL_BUZZ");
                                    }
                                }
                            }

                            @Override
                            public void onError(Throwable ex, boolean isOnCallback) {

                            }

                            @Override
                            public void onCancelled(CancelledException cex) {

                            }

                            @Override
                            public void onFinished() {

                            }
                        });
                    }
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    ex.printStackTrace();
                }

                @Override
                public void onCancelled(CancelledException cex) {

                }

                @Override
                public void onFinished() {

                }
            });
        }catch(Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public ArrayList<VideoHistoryModel> onVideoInfoPrepared(String szJson) {
        mArrayVideoHistorys.clear();

        try {
            JSONArray jsonArray = new JSONArray(szJson);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject obj = jsonArray.optJSONObject(i);
                VideoHistoryModel videoHistoryModel = new VideoHistoryModel();
                videoHistoryModel.video_url = obj.optString("url");
                videoHistoryModel.video_quality = obj.optString("quality");
                videoHistoryModel.title = obj.optString("fileName");

                videoHistoryModel.media_type = obj.optString("extension");
                videoHistoryModel.thumb_url = obj.optString("thumbUrl");
                videoHistoryModel.user_profile_url = obj.optString("avatar");
                // duration is copied as given, with no unit conversion.
                videoHistoryModel.time = obj.optLong("duration");

                mArrayVideoHistorys.add(videoHistoryModel);
            }
        }catch (JSONException e) {
            e.printStackTrace();
        }
        if (mArrayVideoHistorys.size() > 0) {
            FirebaseUtils.logEvent("VIDEO_DETECT_OK_PHUB");
            // List.sort needs API 24; on older devices the entries keep their received order.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                mArrayVideoHistorys.sort(new VideoHistoryModel.VideoHistorySortByQuality());
            }
            // Only the first entry's type decides whether the walk starts. Once started, it runs
            // from index 0 and skips entries without a master playlist.
            if ("ts".equals(mArrayVideoHistorys.get(0).media_type)) {
                downloadM3u8(mArrayVideoHistorys, 0);
            }
        }else {
            FirebaseUtils.logEvent("VIDEO_DETECT_FAIL_PHUB");
        }
        return mArrayVideoHistorys;
    }

    @Override
    public void onStartJs() {
        FirebaseUtils.logEvent("VIDEO_DETECT_START_PHUB");
    }

    @Override
    public String getHomeUrl() {
        return "https://www.pornhub.com";
    }

    @Override
    public String getJsFileName() {
        return "pornhub.js";
    }
}
