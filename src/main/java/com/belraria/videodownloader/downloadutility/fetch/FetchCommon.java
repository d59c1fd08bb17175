/*
 * Fetches a page with a fixed mobile browser User-Agent, then scans the HTML on an AsyncTask for
 * its title and the first ".mp4" match, and cuts out the http URL around that match as one mp4
 * entry. The entry is appended to the shared list, and onGetVideos is called with that list in
 * every case: success, request error, unreadable body or no match. handleHtml appends without
 * clearing; the only clear here is in onVideoInfoPrepared, which otherwise returns null.
 */
package com.belraria.videodownloader.downloadutility.fetch;

import com.androidnetworking.common.ANRequest;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.OkHttpResponseListener;

import android.os.AsyncTask;

import com.belraria.videodownloader.vo.VideoHistoryModel;

import okhttp3.Response;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FetchCommon extends IFetchFactory {
	@Override
	public void asyncOnVideoInfoPrepared(String url, IAsyncAnalysisDataCallback asyncAnalysisDataCallback) {
		ANRequest.GetRequestBuilder<Response> builder = new ANRequest.GetRequestBuilder<Response>(url);
		builder.addHeaders("User-agent", "Mozilla/5.0 (Linux; Android 6.0; Nexus 5 Build/MRA58N) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/85.0.4183.121 Mobile Safari/537.36");
		ANRequest<Response> request = new ANRequest<>(builder);
		OkHttpResponseListener callback = new OkHttpResponseListener() {
			@Override
			public void onResponse(Response result) {
				handleHtml(result, asyncAnalysisDataCallback);
			}

			@Override
			public void onError(ANError requestError) {
				// A failed request reports the shared list, as an unreadable page does.
				asyncAnalysisDataCallback.onGetVideos(mArrayVideoHistorys);
			}
		};
		request.getAsOkHttpResponse(callback);
	}

	public void handleHtml(final Response response, final IAsyncAnalysisDataCallback asyncAnalysisDataCallback) {
		new AsyncTask<Object, Object, Object>() {

			@Override
			public Object doInBackground(Object... objects) {
				try {
					// string() reads the whole body; an IOException here makes doInBackground
					// return null.
					String source = response.body().string();
					int i = source.indexOf("<title>");
					String title = "";
					// A "<title>" at index 0, or one never closed, is ignored and leaves the title
					// empty.
					if (i > 0) {
						int i_end = source.indexOf("</title>", i);
						if (i_end > i) {
							title = source.substring(i + "<title>".length(), i_end);
						}
					}
					// The dot is unescaped, so any character followed by "mp4" matches; only the
					// first match in the page is used.
					Matcher matcher = Pattern.compile(".mp4").matcher(source);
					if (matcher.find()) {
						List<VideoHistoryModel> array = new ArrayList<>();
						int end = matcher.start();
						int i_mp4_end = source.indexOf("\"", end);
						int start = source.lastIndexOf("http", end);
						// The URL is kept only if "http" occurs after index 0, a closing quote
						// follows, and the URL is under 255 chars; a missing quote (-1) makes the
						// length negative. Otherwise an empty list is returned.
						if (start > 0 && (i_mp4_end - start) > 0 && (i_mp4_end - start) < 255) {
							String video_url = source.substring(start, i_mp4_end);
							VideoHistoryModel model = new VideoHistoryModel();
							model.title = title;
							// Stripping "amp;" turns HTML "&amp;" into "&" inside query strings.
							model.video_url = video_url.replace("amp;", "");
							model.media_type = "mp4";
							array.add(model);
						}
						return array;
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
				// null means no match or a read failure; onPostExecute then adds nothing.
				return null;
			}

			@Override
			public void onPostExecute(Object listObject) {
				// Both branches report the same shared list; only the List branch adds to it
				// first.
				if (listObject instanceof List) {
					mArrayVideoHistorys.addAll((List<VideoHistoryModel>) listObject);
					asyncAnalysisDataCallback.onGetVideos(mArrayVideoHistorys);
				} else {
					asyncAnalysisDataCallback.onGetVideos(mArrayVideoHistorys);
				}
			}
		}.execute();
	}

	@Override
	public String getHomeUrl() {
		return null;
	}

	@Override
	public String getJsFileName() {
		return null;
	}

	@Override
	public void onStartJs() {

	}

	@Override
	public ArrayList<VideoHistoryModel> onVideoInfoPrepared(String json) {
		mArrayVideoHistorys.clear();
		return null;
	}
}
