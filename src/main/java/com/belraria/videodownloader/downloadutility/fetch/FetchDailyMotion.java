/*
 * Resolves a page URL by blocking on network calls: it takes the last path segment as the video
 * id, fetches the player metadata JSON, then fetches the master m3u8 of the first "auto" quality.
 * It builds one mp4 entry per stream variant line that has a progressive URI, keeps the first per
 * resolution, and sorts by quality on API 24+. Each getSync blocks the calling thread until the
 * response arrives. downloadM3u8 reads another metadata layout, with data under "metadata" and a
 * "dmvk" value under "context", and sends that value as a cookie.
 */
package com.belraria.videodownloader.downloadutility.fetch;

import android.net.Uri;
import android.os.Build;

import com.belraria.videodownloader.utils.FirebaseUtils;
import com.belraria.videodownloader.utils.StringUtils;
import com.belraria.videodownloader.utils.Utility;
import com.belraria.videodownloader.vo.VideoHistoryModel;

import org.xutils.http.RequestParams;
import org.xutils.x;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

public class FetchDailyMotion extends IFetchFactory {

	@Override
	public void onStartJs() {
		FirebaseUtils.logEvent("VIDEO_DETECT_FAIL_DAILYMOTION");
	}

	@Override
	public ArrayList<VideoHistoryModel> onVideoInfoPrepared(String url) {
		// Emptied first, so a failed resolve returns no videos of an earlier page.
		mArrayVideoHistorys.clear();
		try {
			RequestParams builder = new RequestParams();
			builder.setUri(url);

			Uri uri = Uri.parse(url);
			// A URL ending in "/video/abc" gives the id "abc".
			String xid = uri.getLastPathSegment();

			builder.setUri("https://www.dailymotion.com/player/metadata/video/" + xid);
			String data = x.http().getSync(builder, String.class);
			// An empty metadata response calls the inherited onResolveError and returns the empty
			// list.
			if (Utility.isNullOrEmpty(data)) {
				onResolveError();
			} else {
				downloadM3u8New(data);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} catch (Throwable throwable) {
			throwable.printStackTrace();
		}
		return mArrayVideoHistorys;
	}

	private void downloadM3u8New(String data) {
		try {
			JSONObject json = new JSONObject(data);
			String title = json.optString("title");
			String id = json.optString("url");
			long duration = json.optLong("duration");
			JSONObject posters = json.optJSONObject("posters");
			// With no "posters" object the thumbnail is an empty string.
			String thumb = posters != null ? posters.optString("240") : "";
			// If "qualities" is missing, optJSONObject returns null, the chained call throws, and
			// the error ends up in the catch of onVideoInfoPrepared.
			JSONArray array = json.optJSONObject("qualities").optJSONArray("auto");
			if (array != null && array.length() > 0) {
				String m3u8Url = array.optJSONObject(0).optString("url");
				RequestParams builder = new RequestParams();
				builder.setUri(m3u8Url);
				String content = x.http().getSync(builder, String.class);
				if (!StringUtils.isEmpty(content)) {
					// The list is cleared again only once a non-empty playlist arrives.
					mArrayVideoHistorys.clear();
					// dic maps a quality string to the first entry seen with it, so later variants
					// of the same resolution are dropped.
					HashMap<String, VideoHistoryModel> dic = new HashMap<>();
					//将m3u8字符串转换成数组

					System.out.println(content);
					//分割字符串
					String[] str = content.split("\\n");
					// The greedy group runs to the end of its comma-split piece, e.g.
					// "RESOLUTION=1280x720" gives "1280x720".
					Pattern resolutionPattern = Pattern.compile("RESOLUTION=(.*)");
					Pattern uriPattern = Pattern.compile("PROGRESSIVE-URI=\"(.*)\"");
					Matcher matcher;
					for (int i = 0; i < str.length; i++) {
						System.out.println(str[i]);
						if (str[i].startsWith("#EXT-X-STREAM-INF:")) {
							VideoHistoryModel videoHistoryModel = new VideoHistoryModel();
							videoHistoryModel.referer = getHomeUrl() + "/";
							videoHistoryModel.thumb_url = thumb;
							videoHistoryModel.time = duration;
							videoHistoryModel.title = title;
							videoHistoryModel.origin_url = id;
							videoHistoryModel.media_type = "mp4";

							// Dropping 18 chars removes the "#EXT-X-STREAM-INF:" prefix, leaving
							// the comma-separated attributes.
							String[] list = str[i].substring(18).split(",");
							for (int j = 0; j < list.length; j++) {
								if (list[j].startsWith("RESOLUTION")) {
									matcher = resolutionPattern.matcher(list[j]);
									if (matcher.find()) {
										videoHistoryModel.video_quality = matcher.group(1);
									}
								} else if (list[j].startsWith("PROGRESSIVE-URI")) {
									matcher = uriPattern.matcher(list[j]);
									if (matcher.find()) {
										videoHistoryModel.video_url = matcher.group(1);
									}
								}
							}
							// A variant without a progressive URI is skipped. A variant without
							// RESOLUTION has a null quality; HashMap accepts a null key, so only
							// one such variant is kept.
							if (videoHistoryModel.video_url != null && dic.get(videoHistoryModel.video_quality) == null) {
								mArrayVideoHistorys.add(videoHistoryModel);
								dic.put(videoHistoryModel.video_quality, videoHistoryModel);
							}
						}
					}
					if (mArrayVideoHistorys.size() > 0) {
						FirebaseUtils.logEvent("VIDEO_DETECT_OK_DAILYMOTION");
						// Sort by video quality
						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
							mArrayVideoHistorys.sort(new VideoHistoryModel.VideoHistorySortByQuality());
						}
					} else {
						FirebaseUtils.logEvent("VIDEO_DETECT_FAIL_DAILYMOTION");
					}
				}
			}
		} catch (Exception e) {
			// Wrapping rethrows everything, so a failure after the clear at the top leaves the
			// list empty or partly filled.
			throw new RuntimeException(e);
		} catch (Throwable throwable) {
			throw new RuntimeException(throwable);
		}
	}

	/**
	 * Uses getJSONObject and getString, so any missing key throws. Failures are printed and
	 * swallowed here rather than rethrown.
	 */
	private void downloadM3u8(String data) {
		try {
			JSONObject json = new JSONObject(data);
			JSONObject metadata = json.getJSONObject("metadata");

			JSONArray heightList = metadata.getJSONObject("qualities").getJSONArray("auto");
			String m3u8_url = heightList.getJSONObject(0).getString("url");
			String title = metadata.getString("title");
			long duration = metadata.getLong("duration");
			String thumb_url = metadata.getJSONObject("posters").getString("240");
			String dmvk = json.getJSONObject("context").getString("dmvk");
			System.out.println("dmvk:"+dmvk);
			RequestParams builder = new RequestParams();
			// The dmvk cookie is sent with the playlist request and is also stored on each entry,
			// for later requests.
			builder.addHeader("Cookie","dmvk="+dmvk);
			builder.setUri(m3u8_url);
			String content = x.http().getSync(builder, String.class);
			if (!StringUtils.isEmpty(content)) {
				mArrayVideoHistorys.clear();

				HashMap<String,VideoHistoryModel> videoUrls = new HashMap<>();
				//将m3u8字符串转换成数组

				System.out.println(content);
				//分割字符串
				String[] str = content.split("\\n");
				Pattern pattern1 = Pattern.compile("RESOLUTION=(.*)");
				Pattern pattern2 = Pattern.compile("PROGRESSIVE-URI=\"(.*)\"");
				Matcher matcher;
				for (int i = 0; i < str.length; i++) {
					System.out.println(str[i]);
					if (str[i].startsWith("#EXT-X-STREAM-INF:")) {
						VideoHistoryModel videoHistoryModel = new VideoHistoryModel();
						videoHistoryModel.referer = "https://www.dailymotion.com/";
						videoHistoryModel.cookie = "dmvk="+dmvk;
						videoHistoryModel.thumb_url = thumb_url;
						videoHistoryModel.time = duration;
						videoHistoryModel.title = title;
						videoHistoryModel.media_type = "mp4";
						String[] list = str[i].substring(18).split(",");
						for (int j = 0; j < list.length; j++) {
							if (list[j].startsWith("RESOLUTION")) {
								matcher = pattern1.matcher(list[j]);
								if (matcher.find()) {
									videoHistoryModel.video_quality = matcher.group(1);
								}
							} else if (list[j].startsWith("PROGRESSIVE-URI")) {
								matcher = pattern2.matcher(list[j]);
								if (matcher.find()) {
									videoHistoryModel.video_url = matcher.group(1);
								}
							}
						}
						if (videoHistoryModel.video_url != null && videoUrls.get(videoHistoryModel.video_quality) == null) {
							mArrayVideoHistorys.add(videoHistoryModel);
							videoUrls.put(videoHistoryModel.video_quality, videoHistoryModel);
						}
					}
				}
				if (mArrayVideoHistorys.size() > 0) {
					FirebaseUtils.logEvent("VIDEO_DETECT_OK_DAILYMOTION");
					// Sort by video quality
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
						mArrayVideoHistorys.sort(new VideoHistoryModel.VideoHistorySortByQuality());
					}
				} else {
					FirebaseUtils.logEvent("VIDEO_DETECT_FAIL_DAILYMOTION");
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} catch (Throwable throwable) {
			throwable.printStackTrace();
		}
	}

	@Override
	public String getHomeUrl() {
		return "https://www.dailymotion.com";
	}

	@Override
	public String getJsFileName() {
		return "dailymotion.js";
	}
}
