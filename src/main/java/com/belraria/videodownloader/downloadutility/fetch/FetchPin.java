/*
 * Turns a pin page URL into one model. It takes the id segment that follows "pin" and requests a
 * resource endpoint synchronously, then reads the returned data object. Video pins give an mp4
 * entry from the 720p variant, and other pins give a jpg entry from the original image. The shared
 * mArrayVideoHistorys is cleared and refilled. The asynchronous entry point only clears it and
 * never calls its callback.
 */
package com.belraria.videodownloader.downloadutility.fetch;

import com.androidnetworking.common.ANRequest;

import com.belraria.videodownloader.vo.VideoHistoryModel;

import okhttp3.Response;

import java.util.ArrayList;

import org.json.JSONObject;

public class FetchPin extends IFetchFactory {

    @Override
    public void asyncOnVideoInfoPrepared(String szUrl, IAsyncAnalysisDataCallback asyncAnalysisDataCallback) {
        mArrayVideoHistorys.clear();
    }

    @Override
    public ArrayList<VideoHistoryModel> onVideoInfoPrepared(String szUrl) {
        mArrayVideoHistorys.clear();
        String sSign = "[/]";
        String sPinSign = "pin";
        // Splitting on "/" and finding "pin": "a/pin/123/" splits into a, pin, 123 (trailing empty
        // strings are dropped), so i is 1 and the id is 123. Without a "pin" segment, i ends at
        // the array length.
        String[] splitUrl = szUrl.split(sSign);
        int i = 0;
        for (; i < splitUrl.length; i++) {
            if (splitUrl[i].equals(sPinSign)) {
                break;
            }
        }
        // the pin id is the segment after "pin"
        if (splitUrl.length <= i + 1) {
            // Returns null rather than the empty list, after the list has already been cleared.
            return null;
        }
        String pinGuid = splitUrl[i+1];
        String sInfo = "{\"options\":{\"id\":\"%s\",\"field_set_key\":\"detailed\",\"fetch_visual_search_objects\":true,\"is_mobile_fork\":true,\"no_fetch_context_on_resource\":true},\"context\":{}}";
        // The template has a single %s, so pinGuid fills only the id field.
        sInfo = String.format(sInfo, pinGuid, pinGuid);
        String getResource = "https://www.pinterest.com/resource/PinResource/get/?source_url=/pin/%s/&data=%s";
        String reqUrl = String.format(getResource, pinGuid, sInfo);
        ANRequest.GetRequestBuilder builder = new ANRequest.GetRequestBuilder<>(reqUrl);
        ANRequest request = new ANRequest<>(builder);
        // This executes the request synchronously, so the calling thread waits for the network.
        Response okHttpResponse = request.executeForOkHttpResponse().getOkHttpResponse();
        // Any exception while reading or parsing, including a missing object reached through a
        // null, ends in the catch. The list is then returned as filled so far, normally empty.
        try {
            String sResponse = okHttpResponse.body().string();
            JSONObject jsonObject = new JSONObject(sResponse);
            JSONObject jResponse = jsonObject.optJSONObject("resource_response");
            JSONObject jData = jResponse.optJSONObject("data");
            String user_name = "";
            JSONObject authObj = jData.optJSONObject("closeup_attribution");
            if (authObj != null) {
                user_name = authObj.optString("username");
            }
            String title = jData.optString("description");
            boolean isVideo = jData.optBoolean("is_video");
            JSONObject videos = jData.optJSONObject("videos");
            // A pin counts as a video if either the is_video flag is set or a videos object is
            // present.
            if (isVideo || videos != null) {
                VideoHistoryModel videoHistoryModel = new VideoHistoryModel();
                videoHistoryModel.title = title;
                videoHistoryModel.media_tags = title;
                videoHistoryModel.user_name = user_name;
                JSONObject video_list = videos.optJSONObject("video_list");
                if (video_list != null) {
                    JSONObject list = video_list.optJSONObject("V_720P");
                    long time = list.optLong("duration");
                    // duration is scaled by 0.001 and truncated, so 15500 becomes 15.
                    videoHistoryModel.time = (long)(time*0.001);
                    videoHistoryModel.media_type = "mp4";
                    videoHistoryModel.thumb_url = list.optString("thumbnail");
                    videoHistoryModel.video_url = list.optString("url");
                    // The label is height first, so height 720 and width 1280 give "720x1280".
                    videoHistoryModel.video_quality = list.optInt("height") + "x" + list.optInt("width");
                }
                mArrayVideoHistorys.add(videoHistoryModel);
            }else {
                VideoHistoryModel videoHistoryModel = new VideoHistoryModel();
                videoHistoryModel.title = title;
                videoHistoryModel.media_tags = title;
                videoHistoryModel.user_name = user_name;
                videoHistoryModel.media_type = "jpg";

                String sImages = "images";
                String origStr = "orig";
                JSONObject image_object = jData.optJSONObject(sImages);
                JSONObject origImg = image_object.optJSONObject(origStr);
                if (origImg != null) {
                    videoHistoryModel.video_url = origImg.optString("url");
                    videoHistoryModel.video_quality = origImg.optInt("height") + "x" + origImg.optInt("width");
                    // The original image URL serves as both the download and the thumbnail.
                    videoHistoryModel.thumb_url = videoHistoryModel.video_url;
                }
                mArrayVideoHistorys.add(videoHistoryModel);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mArrayVideoHistorys;
    }

    @Override
    public void onStartJs() {

    }

    @Override
    public String getHomeUrl() {
        return "https://www.pinterest.com/";
    }

    @Override
    public String getJsFileName() {
        return "pin.js";
    }
}
