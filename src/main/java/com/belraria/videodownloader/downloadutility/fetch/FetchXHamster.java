/*
 * Pulls video metadata out of a page's HTML by locating its application/ld+json script block and
 * reading that block's video object into one mp4 entry. Nothing is fetched here; the caller
 * supplies the HTML. A missing block or unparsable JSON yields an empty list.
 */
package com.belraria.videodownloader.downloadutility.fetch;

import android.text.TextUtils;

import com.belraria.videodownloader.vo.VideoHistoryModel;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class FetchXHamster extends IFetchFactory {
    @Override
    public String getHomeUrl() {
        return "https://xhgeo.com";
    }

    @Override
    public String getJsFileName() {
        return "xhamster.js";
    }

    @Override
    public void onStartJs() {

    }

    @Override
    public ArrayList<VideoHistoryModel> onVideoInfoPrepared(String html) {
        mArrayVideoHistorys.clear();
        // Only the first ld+json block in the page is used.
        Pattern metaPattern = Pattern.compile("type=\"application/ld\\+json\"");
        Matcher matcher = metaPattern.matcher(html);
        if (matcher.find()) {
            int index = matcher.start();
            // The block ends at the first closing script tag after the match; if none follows,
            // nothing is added.
            int endIndex = html.indexOf("</script>", index);
            if (endIndex > index) {
                // The substring starts a fixed 27 characters after the start of the match, so the
                // JSON object must begin at that offset for parsing to succeed.
                index += 27;
                String json = html.substring(index, endIndex);
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    // getJSONObject throws when there is no video object, and the catch below
                    // leaves the list empty.
                    JSONObject object = jsonObject.getJSONObject("video");
                    VideoHistoryModel model = new VideoHistoryModel();
                    model.title = object.optString("name");
                    model.media_type = "mp4";
                    model.origin_url = object.optString("url");
                    // Removing "amp;" turns HTML-escaped "&amp;" separators back into "&".
                    model.video_url = object.optString("contentUrl").replace("amp;","");
                    model.media_tags = object.optString("description");
                    model.thumb_url = object.optString("thumbnailUrl");
                    // Falls back to the thumbnail key when thumbnailUrl is absent or empty.
                    if (TextUtils.isEmpty(model.thumb_url)) {
                        model.thumb_url = object.optString("thumbnail");
                    }
                    model.referer = "https://zh.xhamster.com/";
                    // optInt defaults to 0, so missing dimensions give 0x0.
                    model.video_quality = object.optInt("width") + "x" + object.optInt("height");
                    // The duration text is converted by VideoHistoryModel.formatDuration.
                    model.time = VideoHistoryModel.formatDuration(object.optString("duration"));
                    mArrayVideoHistorys.add(model);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return mArrayVideoHistorys;
    }
}
