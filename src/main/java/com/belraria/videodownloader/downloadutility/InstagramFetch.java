/*
 * Turns an Instagram link into a list of downloadable VideoHistoryModel items and reports them, or
 * an error code, through IOnFetchCompleted. getData picks a path from the URL and the stored
 * cookie. Most paths fetch a page or API JSON with AndroidNetworking and hand the response to
 * handleHtml. Audio pages go through onFetchAudio and then onFetchMusicInfo. The last path reads a
 * media id from the page and calls onFetchReel, which also ends in handleHtml. handleHtml parses
 * on an AsyncTask background thread with handleQuickVideo, handleNormalVideo or
 * handleNormalVideoNoLogin, then maps the outcome to a callback on the main thread.
 * GlobalSetting.COOKIE_INS is sent as the Cookie header on most requests and also chooses between
 * the no-login and login paths.
 */
package com.belraria.videodownloader.downloadutility;

import com.androidnetworking.common.ANRequest;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.OkHttpResponseAndStringRequestListener;
import com.androidnetworking.interfaces.OkHttpResponseListener;
import com.androidnetworking.interfaces.StringRequestListener;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.belraria.videodownloader.MyApplication;
import com.belraria.videodownloader.utils.FirebaseUtils;
import com.belraria.videodownloader.utils.GlobalSetting;
import com.belraria.videodownloader.utils.Utility;
import com.belraria.videodownloader.view.DialogLoginInsTip;
import com.belraria.videodownloader.vo.VideoHistoryModel;

import okhttp3.Response;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.jsoup.Jsoup;
import org.jsoup.helper.Validate;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Collector;
import org.jsoup.select.Elements;
import org.jsoup.select.Evaluator;
import org.jsoup.select.QueryParser;

/**
 * Holds only static members. The one piece of shared state is mJsonDashInfo, which findDashInfo
 * writes and the two page parsers read right after calling it.
 */
public class InstagramFetch {

    /**
     * Tests the URL against five cases in order, so an earlier match wins even if a later one
     * would also fit. nTryCount matters only in the fourth test. A non-reel URL with a count of
     * zero or less is fetched as a page with a mobile user agent. A reel URL, or any URL with a
     * positive count, falls to the last branch, which pulls a media id and an app id out of the
     * page text.
     */
    public static void getData(final Context context,
                               final String szUrl,
                               final int nTryCount,
                               final IOnFetchCompleted onFetchCompleted) {
        // GraphQL query URLs and i.instagram.com API URLs return JSON. handleHtml gets a null
        // response, which makes its background task request and parse the URL itself through
        // handleQuickVideo.
        if (szUrl.contains("instagram.com/graphql/query/?query_hash=")||
                szUrl.contains("i.instagram.com/api")) {
            handleHtml(context, szUrl, null, onFetchCompleted);
        } else if (szUrl.contains("reels/audio")) {
            // Audio pages need a csrf token before the music API can be called, so they take the
            // onFetchAudio then onFetchMusicInfo route and never reach handleHtml.
            onFetchAudio(szUrl, onFetchCompleted);
        } else if(Utility.isInsEmbedUrl(szUrl) && Utility.isNullOrEmpty(GlobalSetting.COOKIE_INS)) {
            // Applies to an embed URL only when no cookie is stored. The request goes to the
            // trimmed URL with a short user agent and no Cookie header, while the callback below
            // still passes the original szUrl. handleHtml's embed test therefore matches again and
            // routes the body to handleNormalVideoNoLogin.
            String szNewUrl = Utility.trimUserName(szUrl);
            ANRequest.GetRequestBuilder downloaderBuilder = new ANRequest.GetRequestBuilder<>(szNewUrl);
            downloaderBuilder.addHeaders("User-agent", "AppleWebKit");
            ANRequest request = new ANRequest<>(downloaderBuilder);
            // getAsOkHttpResponse hands over the Response with its body unread. The body is read
            // once, inside handleHtml's background task.
            request.getAsOkHttpResponse(new OkHttpResponseListener() {
                @Override
                public void onResponse(Response response) {
                    handleHtml(context, szUrl, response, onFetchCompleted);
                }

                @Override
                public void onError(ANError error) {
                    // A transport error is reported as ERROR_CODE_NETWORK, and no parsing is
                    // attempted.
                    onFetchCompleted.onError(Constant.ERROR_CODE_NETWORK);
                }
            });
        } else if (!Utility.isReelUrl(szUrl) && nTryCount <= 0) {
            // Reached for a non-reel URL that matched none of the earlier tests when nTryCount is
            // zero or less. The page is requested with a mobile browser user agent and the stored
            // cookie.
            String szNewUrl = Utility.trimUserName(szUrl);
            ANRequest.GetRequestBuilder downloaderBuilder = new ANRequest.GetRequestBuilder<>(szNewUrl);
            downloaderBuilder.addHeaders("User-agent", "Mozilla/5.0 (Linux; Android 6.0; Nexus 5 Build/MRA58N) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/85.0.4183.121 Mobile Safari/537.36");
            downloaderBuilder.addHeaders("Cookie", GlobalSetting.COOKIE_INS);
            ANRequest request = new ANRequest<>(downloaderBuilder);
            request.getAsOkHttpResponse(new OkHttpResponseListener() {
                @Override
                public void onResponse(Response response) {
                    // Unlike the embed branch, handleHtml gets szNewUrl here, so its embed and
                    // reel tests see the trimmed URL.
                    handleHtml(context, szNewUrl, response, onFetchCompleted);
                }

                @Override
                public void onError(ANError error) {
                    onFetchCompleted.onError(Constant.ERROR_CODE_NETWORK);
                }
            });
        } else {
            // Reached for reel URLs, and for any other unmatched URL when nTryCount is positive.
            // The page is sent desktop browser headers plus the cookie. Its text is then scanned
            // for a media id and an app id, which onFetchReel uses for an API request.
            ANRequest.GetRequestBuilder downloaderBuilder = new ANRequest.GetRequestBuilder<>(szUrl);
            downloaderBuilder.addHeaders("User-agent", "Mozilla/5.0 (Macintosh; Intel Mac OS X"
                    + " 10_15_7) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/103.0.0.0 "
                    + "Safari/537.36");
            downloaderBuilder.addHeaders("accept", "text/html,application/xhtml+xml,application/xml;q"
                    + "=0.9,image/avif,image/webp,image/apng,*/*;q=0.8,application/signed"
                    + "-exchange;v=b3;q=0.9");
            downloaderBuilder.addHeaders("sec-ch-ua", "\".Not/A)Brand\";v=\"99\", \"Goo"
                    + "gle Chrome\";v=\"103\", \"Chromium\";v=\"103\"");
            downloaderBuilder.addHeaders("ec-fetch-user", "?1");
            downloaderBuilder.addHeaders("sec-ch-ua-mobile", "?0");
            downloaderBuilder.addHeaders("sec-fetch-mode", "navigate");
            downloaderBuilder.addHeaders("sec-ch-ua-platform", "macOS");
            downloaderBuilder.addHeaders("viewport-width", "2056");
            downloaderBuilder.addHeaders("upgrade-insecure-requests", "1");
            downloaderBuilder.addHeaders("Cookie", GlobalSetting.COOKIE_INS);
            ANRequest request = new ANRequest<>(downloaderBuilder);
            // getAsOkHttpResponseAndString delivers the body already read into szResponseText, so
            // the scan below works on plain text and never touches the Response body.
            request.getAsOkHttpResponseAndString(new OkHttpResponseAndStringRequestListener() {

                @Override
                public void onResponse(Response response, String szResponseText) {
                    // szMediaId is compiled as a regex, so the opening brace is escaped. The Java
                    // string is therefore one character longer than the text it matches: 14
                    // characters against 13. The offset arithmetic below relies on that extra
                    // character.
                    String szMediaId = "\\{\"media_id\":\"";
                    Pattern pattern1 = Pattern.compile(szMediaId);
                    Matcher matcher1 = pattern1.matcher(szResponseText);
                    int nPos1 = matcher1.find() ? matcher1.start(): -1;

                    if (nPos1 == -1) {
                        // The attribute pattern has no escape, so its length equals the matched
                        // text. Adding 1 to the start here shifts it by the same one character the
                        // escaped brace adds for the first pattern, so both cases share the
                        // offsets below.
                        szMediaId = "data-media-id=\"";
                        Pattern pattern = Pattern.compile(szMediaId);
                        Matcher matcher = pattern.matcher(szResponseText);
                        nPos1 = matcher.find() ? matcher.start()+1 : -1;
                    }

                    if (nPos1 != -1) {
                        // In both cases nPos11 lands one character past the first character of the
                        // id value, which is why the substring below starts at nPos11 - 1.
                        int nPos11 = nPos1 + szMediaId.length();
                        String szMediaId1 = "";
                        String szAppToken = "";
                        // The app id is read from the same page text, from the quoted value after
                        // the X-IG-App-ID key. When the key or its closing quote is missing, the
                        // fixed literal in the else branches is sent instead.
                        String szAppTokenKey = "\"X-IG-App-ID\":\"";
                        int nEnd2 = szResponseText.indexOf("\"", nPos11);
                        if (nEnd2 > nPos11) {
                            // Worked example: for the text {"media_id":"123"} at position 0,
                            // nPos11 is 14 and the value starts at 13. nEnd2 is the closing quote
                            // at 16, so szMediaId1 is "123". For data-media-id="123" at 0, nPos1
                            // is 1 and nPos11 is 16, so the value again starts at nPos11 - 1,
                            // which is 15.
                            szMediaId1 = szResponseText.substring(nPos11 - 1, nEnd2);
                            Pattern pattern2 = Pattern.compile(szAppTokenKey);
                            Matcher matcher2 = pattern2.matcher(szResponseText);
                            if (matcher2.find()) {
                                int nAppTokenPos = matcher2.start();
                                int nAppTokenPos2 =  nAppTokenPos + szAppTokenKey.length();
                                int nEnd3 = szResponseText.indexOf("\"", nAppTokenPos2);
                                if (nEnd3 > nAppTokenPos2) {
                                    szAppToken = szResponseText.substring(nAppTokenPos2, nEnd3);
                                } else {
                                    szAppToken = "IG_WEB_APP_ID_PLACEHOLDER";
                                }
                            } else {
                                szAppToken = "IG_WEB_APP_ID_PLACEHOLDER";
                            }

                            // onFetchReel makes the API request and routes its response through
                            // handleHtml, so the final success or error callback comes from there
                            // rather than from this listener.
                            onFetchReel(szMediaId1, szAppToken, onFetchCompleted);
                        }
                    } else {
                        // Neither media id pattern occurs in the page, so there is nothing to look
                        // up and the link is reported as unresolvable.
                        onFetchCompleted.onError(Constant.ERROR_CODE_RESOLVE_FAIL);
                    }
                }

                @Override
                public void onError(ANError error) {
                    onFetchCompleted.onError(Constant.ERROR_CODE_NETWORK);
                }
            });
        }
    }

    /**
     * Parses off the main thread with a one-shot AsyncTask and reports back on the main thread in
     * onPostExecute. doInBackground returns one of three things: a list of items, one of the
     * marker strings NEED_LOGIN, PAGE_NOT_EXIST, PAGE_PRIVATE_ACCOUNT or PAGE_PRIVATE_PROFILE, or
     * null. onPostExecute turns each into a callback or the login dialog. With a non-null response
     * the body is consumed inside the task, so the caller must not read it first.
     */
    public static void handleHtml(Context context, String szUrl, Response response, IOnFetchCompleted onFetchCompleted) {
        // execute() passes no params. The task instead reads context, szUrl, response and
        // onFetchCompleted from the enclosing method, which Java allows only because they are
        // effectively final.
        new AsyncTask<Object, Object, Object>() {
            private String getUrlByIndex(JSONArray jsonEdges, int nIndex) {
                String szUrls = "";
                for (int index = 0; index < jsonEdges.length(); index++) {
                    JSONObject node = jsonEdges.optJSONObject(index).optJSONObject("node");
                    if (node != null) {
                        JSONArray displayResources = node.optJSONArray("display_resources");
                        if (nIndex < displayResources.length()) {
                            JSONObject displayResourceItem = displayResources.optJSONObject(nIndex);
                            szUrls = szUrls + displayResourceItem.optString("src") + ",";
                        }
                    }
                }
                // drop the trailing comma
                return szUrls.length() > 0 ? szUrls.substring(0, szUrls.length() - 1) : szUrls;
            }

            // Runs on the task's background thread and blocks on the synchronous
            // executeForOkHttpResponse, which Android would refuse on the main thread. It reads
            // two JSON layouts: data.reels_media[0].items, and reels keyed by the reel_ids query
            // parameter. It returns null when the body has neither top-level key. When a key is
            // present it returns a list, empty if no item qualified. On an exception it returns
            // whatever had been built so far.
            private ArrayList<VideoHistoryModel> handleQuickVideo(String szUrl) {
                ArrayList<VideoHistoryModel> mediaList = null;
                try {
                    ANRequest.GetRequestBuilder downloaderBuilder = new ANRequest.GetRequestBuilder<>(szUrl);
                    downloaderBuilder.addHeaders("User-agent", "Mozilla/5.0 (Linux; Android 6.0; "
                            + "Nexus 5 Build/MRA58N) AppleWebKit/537.36 (KHTML, like "
                            + "Gecko) Chrome/85.0.4183.121 Mobile Safari/537.36");
                    // The request carries the mobile user agent, a fixed x-ig-app-id literal and
                    // the stored cookie.
                    downloaderBuilder.addHeaders("x-ig-app-id", "IG_MOBILE_APP_ID_PLACEHOLDER");
                    downloaderBuilder.addHeaders("Cookie", GlobalSetting.COOKIE_INS);
                    ANRequest request = new ANRequest<>(downloaderBuilder);
                    // Reading the body also closes it. Any exception from here on lands in the
                    // catch below; until a layout is recognised mediaList is still null, so the
                    // method then returns null.
                    String szResponseText = request.executeForOkHttpResponse().getOkHttpResponse().body().string();
                    JSONObject jsonLevel0 = new JSONObject(szResponseText);
                    JSONObject jsonGraphql = jsonLevel0.optJSONObject("data");
                    if (jsonGraphql != null) {
                        mediaList = new ArrayList<>();
                        JSONArray jsonItemsInside = jsonGraphql.optJSONArray("reels_media");
                        // Only the first reels_media entry is read; items from any later entry are
                        // not returned.
                        if (jsonItemsInside != null && jsonItemsInside.length() > 0) {
                            JSONObject jsonItems1 = jsonItemsInside.optJSONObject(0);
                            jsonItemsInside = jsonItems1.optJSONArray("items");

                            for (int index = 0; index < jsonItemsInside.length(); index++) {
                                JSONObject item = jsonItemsInside.optJSONObject(index);
                                // Owner name and avatar are copied onto every item of this entry.
                                // A missing owner leaves both as empty strings, not null.
                                JSONObject ownerObj = item.optJSONObject("owner");

                                String szOwnerName = "";
                                String szProfileUrl = "";
                                if (ownerObj != null) {
                                    szOwnerName = ownerObj.optString("username");
                                    szProfileUrl = ownerObj.optString("profile_pic_url");
                                }

                                // Videos take the last video_resources entry and are dropped when
                                // that array is missing or empty. Images are always added, but
                                // video_url and video_quality are set only when display_resources
                                // has entries.
                                boolean bIsVideo = item.optBoolean("is_video");
                                if (bIsVideo) {
                                    JSONArray video_resources = item.optJSONArray("video_resources");
                                    if (video_resources != null && video_resources.length() > 0) {
                                        JSONObject videoObj = video_resources.optJSONObject
                                                (video_resources.length() - 1);
                                        VideoHistoryModel item_data = new VideoHistoryModel();
                                        item_data.video_source = "instagram";
                                        item_data.video_url = videoObj.optString("src");
                                        // Quality joins the two config values as strings. For
                                        // example, config_width 720 and config_height 1280 give
                                        // "720x1280", and a missing key gives an empty side such
                                        // as "x1280", because optString returns "" for missing
                                        // keys.
                                        item_data.video_quality = videoObj.optString("config_width")
                                                + "x" + videoObj.optString("config_height");
                                        // optInt truncates a fractional duration, so 12.7 seconds
                                        // is stored as 12. A missing key gives 0.
                                        item_data.time = item.optInt("video_duration");
                                        item_data.thumb_url = item.optString("display_url");
                                        item_data.media_type = "mp4";
                                        item_data.user_name = szOwnerName;
                                        item_data.user_profile_url = szProfileUrl;
                                        item_data.is_multiply_media = true;
                                        mediaList.add(item_data);
                                    }
                                } else {
                                    VideoHistoryModel item_data = new VideoHistoryModel();
                                    item_data.video_source = "instagram";
                                    item_data.is_multiply_media = true;
                                    item_data.thumb_url = item.optString("display_url");
                                    item_data.media_type = "jpg";
                                    item_data.user_name = szOwnerName;
                                    item_data.user_profile_url = szProfileUrl;
                                    JSONArray displayResource = item.optJSONArray("display_resources");
                                    if (displayResource != null && displayResource.length() > 0) {
                                        JSONObject videoObj = displayResource.optJSONObject
                                                (displayResource.length() - 1);
                                        item_data.video_url = videoObj.optString("src");
                                        item_data.video_quality = videoObj.optString("config_width")
                                                + "x" + videoObj.optString("config_height");
                                    }
                                    mediaList.add(item_data);
                                }
                            }
                        }
                    } else {
                        // The API layout keys each reel by its id, so the id is taken from the
                        // reel_ids query parameter of the requested URL. For ...?reel_ids=42 the
                        // object stored under "42" is read.
                        jsonGraphql = jsonLevel0.optJSONObject("reels");
                        if (jsonGraphql != null) {
                            mediaList = new ArrayList<>();
                            Uri uri = Uri.parse(szUrl);
                            String szReelId = uri.getQueryParameter("reel_ids");
                            JSONObject jsonReel = jsonGraphql.optJSONObject(szReelId);
                            JSONObject jsonObjUser = jsonReel.optJSONObject("user");

                            String szFullName = "";
                            String szUserProfile = "";
                            if (jsonObjUser != null) {
                                // Here the user's full_name, not the username, becomes user_name
                                // for every item of the reel.
                                szFullName = jsonObjUser.optString("full_name");
                                szUserProfile = jsonObjUser.optString("profile_pic_url");
                            }

                            JSONArray jsonItemsInside = jsonReel.optJSONArray("items");
                            for (int index = 0; index < jsonItemsInside.length(); index++) {
                                JSONObject item = jsonItemsInside.optJSONObject(index);
                                VideoHistoryModel item_data = new VideoHistoryModel();
                                item_data.video_source = "instagram";
                                item_data.stories_item_id = item.optString("id");
                                item_data.stories_item_pk = item.optString("pk");
                                item_data.time = item.optInt("video_duration");
                                // The thumbnail is the first image_versions2 candidate. When there
                                // are no candidates the thumbnail stays unset, and an image item
                                // then has no URL either.
                                JSONObject jsonImageVersions = item.optJSONObject("image_versions2");
                                if (jsonImageVersions != null) {
                                    JSONArray candidates = jsonImageVersions.
                                            optJSONArray("candidates");
                                    if (candidates != null && candidates.length() > 0) {
                                        JSONObject candidatesItem = candidates.optJSONObject(0);
                                        item_data.thumb_url = candidatesItem.optString("url");
                                    }
                                }
                                // media_type 2 marks a video, which takes the last video_versions
                                // entry and its width and height. Any other type is treated as an
                                // image whose download URL is the thumbnail. Items whose video_url
                                // ends up empty are not added.
                                int nMediaType = item.optInt("media_type");
                                if (nMediaType == 2) {
                                    item_data.media_type = "mp4";
                                    JSONArray videoArray = item.optJSONArray("video_versions");
                                    if (videoArray != null && videoArray.length() > 0) {
                                        JSONObject videoObject = videoArray.optJSONObject
                                                (videoArray.length()-1);
                                        item_data.video_url = videoObject.optString("url");
                                        item_data.video_quality = videoObject.optString("width")
                                                + "x" + videoObject.optString("height");
                                    }
                                } else {
                                    item_data.video_url = item_data.thumb_url;
                                    item_data.media_type = "jpg";
                                }
                                item_data.user_name = szFullName;
                                item_data.user_profile_url = szUserProfile;
                                item_data.is_multiply_media = true;
                                if (!Utility.isNullOrEmpty(item_data.video_url)) {
                                    mediaList.add(item_data);
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    // The exception is only printed. The method then returns the list as it stood
                    // when the failure happened, which may be partial, empty or null.
                    e.printStackTrace();
                }

                return mediaList;
            }

            @Override
            public Object doInBackground(Object... params) {
                ArrayList<VideoHistoryModel> mediaList = null;
                try {
                    // A null response means the URL itself serves JSON (the GraphQL and API case
                    // in getData), so it is fetched and parsed here on the background thread.
                    if (response == null) {
                        mediaList = handleQuickVideo(szUrl);
                    } else {
                        // An OkHttp body can be consumed only once. This is its single read, and
                        // every test below works on the string.
                        String szResponseText = response.body().string();
                        // The login-page bundle marker is only logged. The login decision below
                        // uses other tests.
                        if (szResponseText.contains("/static/bundles/es6/LoginAndSignupPage.js")) {
                            Log.i("InstagramFetch", "need confirm relogin...");
                        }

                        if (!Utility.isInsEmbedUrl(szUrl)) {
                            // Non-embed pages need a session. A login redirect link in the page,
                            // or an empty stored cookie, ends with NEED_LOGIN before any parsing
                            // is tried.
                            if (szResponseText.contains("https://www.instagram.com/accounts/login/?next=")
                                    || TextUtils.isEmpty(GlobalSetting.COOKIE_INS)) {
                                return "NEED_LOGIN";
                            } else {
                                mediaList = handleNormalVideo(szResponseText);
                            }
                        } else {
                            // Embed pages are parsed without login. A null result, including one
                            // caused by an exception inside the parser, becomes NEED_LOGIN. A
                            // non-null result, even an empty one, logs the analytics events and
                            // continues to the checks below.
                            mediaList = handleNormalVideoNoLogin(szResponseText, szUrl);

                            if (mediaList != null) {
                                FirebaseUtils.logEvent(context, "URL_HACK_DOWNLOAD");
                                if (Utility.isReelUrl(szUrl)) {
                                    FirebaseUtils.logEvent(context, "URL_HACK_REEL_DOWNLOAD");
                                }
                            } else {
                                return "NEED_LOGIN";
                            }
                        }

                        // An empty or null result is tested against page markers to produce a more
                        // specific error. If none of them matches, the empty list or null goes on
                        // to onPostExecute, which reports ERROR_CODE_RESOLVE_FAIL.
                        if (mediaList == null || mediaList.size() == 0) {
                            // perhaps the page does not exist
                            if (szResponseText.contains("<link rel=\"preload\" "
                                    + "href=\"/static/bundles/es6/HttpErrorPage.js")) {
                                return "PAGE_NOT_EXIST";
                            } else if (szResponseText.contains("<link rel=\"preload\" "
                                    + "href=\"/static/bundles/es6/ProfilePageContainer.js")) {
                                // A profile page carries its data in window._sharedData. When that
                                // script start is absent, the profile is reported as private. The
                                // marker is used as a regex, but it contains no special
                                // characters, so it matches literally.
                                String szProfileNotFoundStart = "<script type=\"text/javascript\">window._sharedData = ";
                                Pattern pattern1 = Pattern.compile(szProfileNotFoundStart);
                                Matcher matcher1 = pattern1.matcher(szResponseText);
                                int nPos1 = -1;
                                if (matcher1.find()) {
                                    nPos1 = matcher1.start();
                                } else {
                                    return "PAGE_PRIVATE_PROFILE";
                                }
                                if (nPos1 != -1) {
                                    int nEnd1 = szResponseText.indexOf(";</script>", nPos1);
                                    if (nEnd1 > nPos1) {
                                        // The JSON starts right after "window._sharedData = " and
                                        // runs to the ";</script>" that ends the assignment.
                                        String szJson = szResponseText.substring(nPos1 + szProfileNotFoundStart.length(), nEnd1);
                                        // The JSON path is entry_data.ProfilePage[0].graphql.user.
                                        // A missing level makes optJSONObject return null, the
                                        // next call throws, and the outer catch returns null.
                                        JSONObject jsonLevel0 = new JSONObject(szJson);
                                        JSONArray jsonProfileItem = jsonLevel0
                                                .optJSONObject("entry_data").optJSONArray(
                                                        "ProfilePage");
                                        if (jsonProfileItem.length() > 0) {
                                            JSONObject jsonUserItem = jsonProfileItem
                                                    .optJSONObject(0).optJSONObject("graphql")
                                                    .optJSONObject("user");
                                            String szUserBio = jsonUserItem.optString("biography");
                                            String szUserName = jsonUserItem.optString("username");
                                            String szUserPic = jsonUserItem
                                                    .optString("profile_pic_url_hd");
                                            // The HD profile picture is preferred. profile_pic_url
                                            // is used only when the HD value is empty.
                                            if (Utility.isNullOrEmpty(szUserPic)) {
                                                szUserPic = jsonUserItem
                                                        .optString("profile_pic_url");
                                            }
                                            boolean bIsPrivate = jsonUserItem
                                                    .optBoolean("is_private");
                                            // When the requested URL contains this username, the
                                            // result is one jpg item. Its download, thumbnail and
                                            // avatar URLs are all the profile picture, and its
                                            // title is the biography. For another user's page, a
                                            // private account is reported. A public account leaves
                                            // mediaList null, which becomes a resolve failure.
                                            if (szUrl.contains(szUserName)) {
                                                mediaList = new ArrayList<>();
                                                VideoHistoryModel taskItemData =
                                                        new VideoHistoryModel();
                                                taskItemData.origin_url = szUrl;
                                                taskItemData.user_name = szUserName;
                                                taskItemData.media_type = "jpg";
                                                taskItemData.title = szUserBio;
                                                taskItemData.user_profile_url = szUserPic;
                                                taskItemData.video_url = szUserPic;
                                                taskItemData.thumb_url = szUserPic;
                                                mediaList.add(taskItemData);
                                            } else if (bIsPrivate) {
                                                return "PAGE_PRIVATE_ACCOUNT";
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                    return mediaList;
                } catch (Exception e) {
                    // Any exception while reading or parsing gives null, which onPostExecute
                    // reports as ERROR_CODE_RESOLVE_FAIL.
                    e.printStackTrace();
                    return null;
                }
            }

            @Override
            public void onPostExecute(Object o) {
                if (o instanceof String) {
                    String szResult = Utility.getSafeString(o);
                    if ("NEED_LOGIN".equals(szResult)) {
                        // With no cookie stored, the user is asked to log in, not sent an error.
                        // The dialog needs an Activity for its decor view; any other context gets
                        // error 0 instead. The broadcast is sent for any context.
                        if (Utility.isNullOrEmpty(GlobalSetting.COOKIE_INS)) {
                            if (context instanceof Activity) {
                                // The dialog is stored in the shared
                                // GlobalSetting.dialogLoginInsTip field, replacing whatever it
                                // held, and is anchored to the Activity's decor view.
                                GlobalSetting.dialogLoginInsTip = new DialogLoginInsTip(context);
                                View v = ((Activity) context).getWindow().getDecorView();
                                GlobalSetting.dialogLoginInsTip.showDialogView(v);
                            } else {
                                onFetchCompleted.onError(Constant.ERROR_CODE_RESOLVE_FAIL);
                            }
                            Intent downlodIntent = new Intent();
                            downlodIntent.setAction(Constant.ACTION_CLOSE_INDICATOR);
                            context.sendBroadcast(downlodIntent);
                        } else {
                            // A stored cookie that still led to NEED_LOGIN is reported as a plain
                            // resolve failure. No dialog is shown and no broadcast is sent.
                            onFetchCompleted.onError(Constant.ERROR_CODE_RESOLVE_FAIL);
                        }
                    } else if ("PAGE_NOT_EXIST".equals(szResult)) {
                        onFetchCompleted.onError(Constant.ERROR_CODE_PAGE_NOT_EXIST);
                    } else if ("PAGE_PRIVATE_ACCOUNT".equals(szResult)) {
                        onFetchCompleted.onError(Constant.ERROR_CODE_PRIVATE_ACCOUNT);
                    } else if ("PAGE_PRIVATE_PROFILE".equals(szResult)) {
                        onFetchCompleted.onError(Constant.ERROR_CODE_PRIVATE_PROFILE);
                    }
                } else if (o instanceof ArrayList) {
                    // The cast is unchecked, but every list doInBackground returns is built from
                    // VideoHistoryModel items by the parsers in this class.
                    ArrayList<VideoHistoryModel> data = (ArrayList<VideoHistoryModel>) o;
                    if (data == null || data.size() == 0) {
                        onFetchCompleted.onError(Constant.ERROR_CODE_RESOLVE_FAIL);
                    } else {
                        onFetchCompleted.onFetchCompleted(data);
                    }
                } else {
                    onFetchCompleted.onError(Constant.ERROR_CODE_RESOLVE_FAIL);
                }
            }

        }
        .execute();
    }

    /**
     * Parses an embed page without a login. It stops at the WatchOnInstagram marker, takes the
     * page title, then looks for embedded JSON and reads its shortcode_media object. Without a
     * data script, a non-reel page falls back to scraping the embed's avatar and image elements.
     * It returns null on the marker, on any exception (the catch is empty), when nothing usable is
     * found, and when a carousel child has no URL.
     */
    public static ArrayList<VideoHistoryModel> handleNormalVideoNoLogin(String szResponseText, String szUrl) {
        String szTitle = "";
        try {
            // The marker is compiled as a regex but has no special characters, so this is a plain
            // substring test. A match logs an analytics event and gives null, which handleHtml
            // reports as NEED_LOGIN.
            String szClassError = "class=\"WatchOnInstagram\"";
            Pattern patternError = Pattern.compile(szClassError);
            Matcher matcherError = patternError.matcher(szResponseText);
            if (matcherError.find()) {
                FirebaseUtils.logEvent(MyApplication.getContext(), "URL_HACK_CLASS_LOGIN");
                return null;
            }
            String szTitleKey = "<title>";
            int nTitleStartPos = szResponseText.indexOf(szTitleKey);
            // nTitleStartPos > 0 also skips a title at index 0. The text between the tags is
            // trimmed, so <title> My reel </title> gives "My reel".
            if (nTitleStartPos > 0) {
                int nEndPos = szResponseText.indexOf("</title>", nTitleStartPos);
                if (nEndPos > 0) {
                    szTitle = szResponseText.substring(nTitleStartPos + szTitleKey.length(), nEndPos).trim();
                }
            }

            // The two start markers only set where the search for shortcode_media begins. The JSON
            // itself is cut from the {"shortcode_media": key onward.
            String szDatajsonStartFlag = "<script type=\"text/javascript\">window.__additionalDataLoaded(";
            int nDatajsonStart = szResponseText.indexOf(szDatajsonStartFlag);
            if (nDatajsonStart == -1) {
                szDatajsonStartFlag = "<script type=\"text/javascript\">window._sharedData";
                nDatajsonStart = szResponseText.indexOf(szDatajsonStartFlag);
            }
            // A marker at index 0 is treated the same as a missing one (-1), and the method falls
            // through to the HTML scraping branch.
            if (nDatajsonStart > 0) {
                String szShortCodeKey = "{\"shortcode_media\":";
                int nShortCodePos = szResponseText.indexOf(szShortCodeKey, nDatajsonStart);
                if (nShortCodePos > 0) {
                    String szDatajsonEndFlag = "</script>";
                    int nDatajsonEnd = szResponseText.indexOf(szDatajsonEndFlag, nShortCodePos);
                    // The slice ends at the next </script>. If none follows, nDatajsonEnd is -1,
                    // substring throws, and the empty catch returns null.
                    String szJson = szResponseText.substring(nShortCodePos, nDatajsonEnd);
                    Log.i("InstagramFetch", szJson);
                    JSONObject jsonLevel0 = new JSONObject(szJson);

                    JSONObject jsonGraphql = jsonLevel0.optJSONObject("shortcode_media");
                    // A missing is_video reads as false, so the post is treated as an image or a
                    // carousel.
                    boolean isVideo = jsonGraphql.optBoolean("is_video");
                    String szVideoUrl = jsonGraphql.optString("video_url");
                    // A non-empty caption replaces the page title as szTitle for every item built
                    // here. It is also stored separately as media_tags.
                    String szDescription = "";
                    JSONObject jsonObjTitle =
                            jsonGraphql.optJSONObject("edge_media_to_caption");
                    if (jsonObjTitle != null) {
                        JSONArray jsonEdges = jsonObjTitle.optJSONArray("edges");
                        if (jsonEdges != null && jsonEdges.length() > 0) {
                            JSONObject jsonNodeObj = jsonEdges.optJSONObject(0);
                            if (jsonNodeObj != null) {
                                jsonNodeObj = jsonNodeObj.optJSONObject("node");
                                if (jsonNodeObj != null) {
                                    szDescription = jsonNodeObj.optString("text");
                                    if (!Utility.isNullOrEmpty(szDescription)) {
                                        szTitle = szDescription;
                                    }
                                }
                            }
                        }
                    }
                    // getJSONArray, unlike the opt calls, throws when display_resources is
                    // missing, so such a page ends in the catch and returns null. The first
                    // entry's src is the thumbnail for the items below, except carousel videos,
                    // which use their own display_url.
                    JSONArray displayResource =
                            jsonGraphql.getJSONArray("display_resources");
                    String szImageUrl = "";
                    if (displayResource.length() > 0) {
                        JSONObject displayResourceItem =
                                displayResource.optJSONObject(0);
                        szImageUrl = displayResourceItem.optString("src");
                    }

                    String szFullName = "";
                    String szUserProfile = "";
                    // full_name is preferred, with username as the fallback. handleNormalVideo
                    // uses the reverse order.
                    JSONObject jsonObjUser = jsonGraphql.optJSONObject("owner");
                    if (jsonObjUser != null) {
                        szUserProfile = jsonObjUser.optString("profile_pic_url");
                        szFullName = jsonObjUser.optString("full_name");
                        if (Utility.isNullOrEmpty(szFullName)) {
                            szFullName = jsonObjUser.optString("username");
                        }
                    }

                    ArrayList<VideoHistoryModel> videoList =
                            new ArrayList<VideoHistoryModel>();
                    // A video with a direct video_url gives one item sized from dimensions.
                    // Without that URL, the DASH manifest is parsed instead. With neither, the
                    // list stays empty.
                    if (isVideo) {
                        JSONObject dash_info =
                                jsonGraphql.optJSONObject("dash_info");
                        if (dash_info == null) {
                            // When dash_info is not directly on the media object, the whole object
                            // is searched. The result is read from the shared static field that
                            // findDashInfo sets, emptied first so no earlier page's stays.
                            mJsonDashInfo = null;
                            // The search covers only jsonGraphql here, while handleNormalVideo
                            // searches the whole parsed object.
                            findDashInfo(jsonGraphql);
                            dash_info = mJsonDashInfo;
                        }
                        int video_duration = jsonGraphql.optInt("video_duration");
                        String szDASHPath = "";
                        if (dash_info != null) {
                            szDASHPath = dash_info.optString("video_dash_manifest");
                            dash_info.optInt("number_of_qualities");
                        }
                        if (!Utility.isNullOrEmpty(szVideoUrl)) {
                            int nVideoWidth = 0;
                            int nVideoHeight = 0;
                            JSONObject jsonDimensions = jsonGraphql.optJSONObject(
                                    "dimensions");
                            if (jsonDimensions != null) {
                                nVideoWidth = jsonDimensions.optInt("width");
                                nVideoHeight = jsonDimensions.optInt("height");
                            }
                            VideoHistoryModel taskItemData = new VideoHistoryModel();
                            taskItemData.video_source = "instagram";
                            taskItemData.video_url = szVideoUrl;
                            // When dimensions is missing, both numbers stay 0 and the quality
                            // reads "0x0".
                            taskItemData.video_quality = nVideoWidth + "x" + nVideoHeight;
                            taskItemData.time = video_duration;
                            taskItemData.thumb_url = szImageUrl;
                            taskItemData.media_type = "mp4";
                            taskItemData.user_profile_url = szUserProfile;
                            taskItemData.user_name = szFullName;
                            taskItemData.title = szTitle;
                            taskItemData.media_tags = szDescription;
                            videoList.add(taskItemData);
                        } else if (!Utility.isNullOrEmpty(szDASHPath)) {
                            // Jsoup's HTML parser lower-cases tag and attribute names, so Period
                            // and Representation are found case-insensitively and the lowercase
                            // mimetype key is tried first.
                            Element doc = Jsoup.parse(szDASHPath);
                            // get(0) throws when the manifest has no Period element. The empty
                            // catch then returns null for the whole page.
                            Element period = doc.getElementsByTag("Period").get(0);
                            String szVideoDuration = period.attributes().get("duration");
                            if (szVideoDuration.contains("PT0H2M")) {
                                szVideoDuration = szVideoDuration.replace("PT0H2M", "");
                            }
                            if (szVideoDuration.contains("S")) {
                                szVideoDuration = szVideoDuration.replace("S", "");
                            }

                            long duration = Utility.getSafeInt32(szVideoDuration);
                            Elements elements = doc.getElementsByTag("Representation");
                            VideoHistoryModel.AudioInfoModel audio_info_data = null;
                            // Each Representation that has both width and height becomes one mp4
                            // item, whose URL is its BaseURL text. A Representation whose mimetype
                            // is audio/mp4 supplies the audio track instead. If several do, the
                            // last one read wins.
                            for (Element element : elements) {
                                String szWidth = element.attributes().get("width");
                                String szHeight = element.attributes().get("height");
                                String szMimeType = element.attributes().get("mimetype");
                                if (TextUtils.isEmpty(szMimeType)) {
                                    szMimeType = element.attributes().get("mimeType");
                                }
                                if (!TextUtils.isEmpty(szWidth)
                                        && !TextUtils.isEmpty(szHeight)) {
                                    // Removing "amp;" turns the manifest's "&amp;" back into "&"
                                    // in the stream URL.
                                    String szBaseUrl = element.getElementsByTag("BaseURL").text().replace("amp;", "");
                                    VideoHistoryModel taskItemData =
                                            new VideoHistoryModel();
                                    taskItemData.video_source = "instagram";
                                    taskItemData.video_url = szBaseUrl;
                                    taskItemData.video_quality = szWidth + "x" + szHeight;
                                    taskItemData.time = duration;
                                    taskItemData.thumb_url = szImageUrl;
                                    taskItemData.media_type = "mp4";
                                    taskItemData.time = video_duration;
                                    taskItemData.user_profile_url = szUserProfile;
                                    taskItemData.user_name = szFullName;
                                    taskItemData.title = szTitle;
                                    taskItemData.media_tags = szDescription;
                                    videoList.add(taskItemData);
                                }
                                if ("audio/mp4".equals(szMimeType)) {
                                    String szAudioUrl = element.getElementsByTag("BaseURL").text().replace("amp;", "");
                                    audio_info_data = new VideoHistoryModel.AudioInfoModel();
                                    audio_info_data.audio_url = szAudioUrl;
                                    audio_info_data.audio_sampling_rate =
                                            element.attributes().get("audiosamplingrate");
                                }
                            }
                            if (audio_info_data != null) {
                                // At this point videoList holds only the DASH video items, so each
                                // of them receives the same audio URL and sampling rate.
                                for (VideoHistoryModel video_info_data : videoList) {
                                    video_info_data.audio_url
                                            = audio_info_data.audio_url;
                                    video_info_data.audio_sampling_rate
                                            = audio_info_data.audio_sampling_rate;
                                }
                            }
                        }
                    } else {
                        // A carousel post has edge_sidecar_to_children, and each child becomes one
                        // item sharing the owner, title and caption. Video children take their
                        // video_url and display_url. When a child has its own DASH manifest, it
                        // also supplies the duration and the size of the last Representation with
                        // width and height. Image children take display_url.
                        JSONObject childJson = jsonGraphql.optJSONObject("edge_sidecar_to_children");
                        if (childJson != null) {
                            JSONArray childEdges = childJson.optJSONArray("edges");
                            for (int nIndex = 0; nIndex < childEdges.length(); nIndex++) {
                                JSONObject childEdge = childEdges.optJSONObject(nIndex);
                                JSONObject node = childEdge.optJSONObject("node");
                                boolean isVideo1 = node.optBoolean("is_video");
                                JSONArray nodeReses = node.optJSONArray("display_resources");
                                VideoHistoryModel videoHistory = new VideoHistoryModel();
                                videoHistory.video_source = "instagram";
                                videoHistory.user_name = szFullName;
                                videoHistory.title = szTitle;
                                videoHistory.user_profile_url = szUserProfile;
                                videoHistory.is_multiply_media = true;
                                videoHistory.media_tags = szDescription;
                                if (isVideo1) {
                                    videoHistory.media_type = "mp4";
                                    videoHistory.thumb_url = node.optString("display_url");
                                    videoHistory.video_url = node.optString("video_url");
                                    JSONObject dash_info = node.optJSONObject("dash_info");
                                    if (dash_info != null) {
                                        String szDASHPath =
                                                dash_info.optString("video_dash_manifest");
                                        if (!Utility.isNullOrEmpty(szDASHPath)) {
                                            Element doc =
                                                    Jsoup.parse(szDASHPath);
                                            Element period = doc.getElementsByTag("Period").get(0);
                                            String szVideoDuration = period.attributes().get("duration");
                                            // The Period duration looks like PT0H0M12.5S.
                                            // Stripping the PT0H0M prefix and the S leaves "12.5",
                                            // which getSafeDouble converts, and the cast to long
                                            // then stores 12.
                                            if (szVideoDuration.contains("PT0H0M")) {
                                                szVideoDuration = szVideoDuration
                                                        .replace("PT0H0M", "");
                                            }
                                            if (szVideoDuration.contains("S")) {
                                                szVideoDuration = szVideoDuration.replace("S", "");
                                            }

                                            long duration = (long) Utility
                                                    .getSafeDouble(szVideoDuration);
                                            videoHistory.time = duration;

                                            Elements elements = doc.getElementsByTag("Representation");
                                            for (Element element : elements) {
                                                String szWidth = element.attributes().get("width");
                                                String szHeight = element.attributes().get("height");
                                                String szMimeType = element.attributes().get("mimetype");
                                                if (TextUtils.isEmpty(szMimeType)) {
                                                    szMimeType = element.attributes().get("mimeType");
                                                }
                                                if (!TextUtils.isEmpty(szWidth)
                                                        && !TextUtils.isEmpty(szHeight)) {
                                                    videoHistory.video_quality = szWidth + "x" + szHeight;
                                                }
                                            }
                                        }
                                    }
                                } else {
                                    videoHistory.media_type = "jpg";
                                    videoHistory.thumb_url = szImageUrl;
                                    if (nIndex < nodeReses.length()) {
                                        JSONObject displayResItem = nodeReses.optJSONObject(nIndex);
                                        videoHistory.video_quality = displayResItem
                                                .optString("config_width")
                                                + "x" + displayResItem.optString("config_height");
                                    }
                                    videoHistory.video_url = node.optString("display_url");
                                }
                                if (!TextUtils.isEmpty(videoHistory.video_url)) {
                                    videoList.add(videoHistory);
                                } else {
                                    // One child with an empty URL discards the whole carousel. The
                                    // method returns null, which handleHtml reports as NEED_LOGIN.
                                    return null;
                                }
                            }
                        } else {
                            // A single-image post uses the last display_resources entry for the
                            // download URL and its config size for quality, while the thumbnail
                            // stays the first entry.
                            JSONArray display_resources = jsonGraphql
                                    .optJSONArray("display_resources");
                            if (display_resources != null && display_resources.length() > 0) {
                                JSONObject display_item = display_resources.optJSONObject
                                        (display_resources.length() - 1);
                                VideoHistoryModel taskItemData = new VideoHistoryModel();
                                taskItemData.video_source = "instagram";
                                taskItemData.media_type = "jpg";
                                taskItemData.thumb_url = szImageUrl;
                                taskItemData.video_url = display_item.optString("src");
                                taskItemData.video_quality = display_item.optString("config_width")
                                        + "x" + display_item.optString("config_height");
                                taskItemData.user_name = szFullName;
                                taskItemData.title = szTitle;
                                taskItemData.user_profile_url = szUserProfile;
                                taskItemData.media_tags = szDescription;
                                videoList.add(taskItemData);
                            }
                        }
                    }

                    return videoList;
                } else {
                    // With no data script the embed HTML itself is scraped, but only for non-reel
                    // URLs. Reel URLs log an analytics event and end with null.
                    String szHtmlStoryTag = "Avatar InsideRing";
                    if (!Utility.isReelUrl(szUrl)) {
                        Document doc =
                                Jsoup.parse(szResponseText);
                        Elements itemList = doc.getElementsByClass(szHtmlStoryTag);
                        String szAvatarUrl = "";
                        String szFollowingName = "";
                        if (itemList.size() > 0) {
                            // The first element carrying the avatar class gives the owner's avatar
                            // from its img src and the display name from the img alt text. Both
                            // stay empty when there is no such element or image.
                            Element ele = itemList.get(0);
                            Elements imageList = ele.getElementsByTag("img");
                            if (imageList.size() > 0) {
                                szAvatarUrl = imageList.get(0).attributes().get("src");
                                szFollowingName = imageList.get(0).attributes().get("alt");
                            }
                        }
                        szHtmlStoryTag = "EmbeddedMediaImage";
                        // The first EmbeddedMediaImage element's src is the post image. If it is
                        // missing or empty, nothing is returned from this branch.
                        itemList = doc.getElementsByClass(szHtmlStoryTag);
                        String szSrcUrl = "";
                        if (itemList.size() > 0) {
                            Element ele = itemList.get(0);
                            szSrcUrl = ele.attributes().get("src");
                        }

                        if (!Utility.isNullOrEmpty(szSrcUrl)) {
                            ArrayList<VideoHistoryModel> videoList = new ArrayList<>();
                            // A single jpg item that uses the same URL for download and thumbnail.
                            VideoHistoryModel videoHistory = new VideoHistoryModel();
                            videoHistory.video_source = "instagram";
                            videoHistory.media_type = "jpg";
                            videoHistory.thumb_url = szSrcUrl;
                            videoHistory.video_url = szSrcUrl;
                            videoHistory.user_name = szFollowingName;
                            videoHistory.title = szTitle;
                            videoHistory.user_profile_url = szAvatarUrl;
                            videoList.add(videoHistory);
                            return videoList;
                        }
                    } else {
                        FirebaseUtils.logEvent(MyApplication.getContext(), "URL_HACK_REEL_LOGIN");
                    }
                }
            }
        } catch (Exception e) {
        }

        // Reached after an exception, or when none of the branches above produced a result.
        return null;
    }

    /**
     * Parses a logged-in page, or API text, into items. After finding a start marker, it reads
     * either a {"graphql": object (the shortcode_media layout) or an {"items": object (the API
     * layout). With no marker at all it falls back to analysisHTMLMeta. It returns null when
     * neither object follows the marker, when items is empty, or on any exception, because the
     * catch is empty.
     */
    public static ArrayList<VideoHistoryModel> handleNormalVideo(String szResponseText) {
        ArrayList<VideoHistoryModel> mediaList = null;
        String szTitle = "";
        try {
            String szTitleKey = "<title>";
            int nTitleStartPos = szResponseText.indexOf(szTitleKey);
            if (nTitleStartPos > 0) {
                int nEndPos = szResponseText.indexOf("</title>", nTitleStartPos);
                if (nEndPos > 0) {
                    szTitle = szResponseText.substring(nTitleStartPos + szTitleKey.length(), nEndPos).trim();
                }
            }

            // This marker has no opening parenthesis, unlike the no-login parser's. The third
            // marker, {"items":[, also lets a response that is bare API JSON pass.
            String szDatajsonStartFlag = "<script type=\"text/javascript\">window.__additionalDataLoaded";
            int nDatajsonStart = szResponseText.indexOf(szDatajsonStartFlag);
            if (nDatajsonStart == -1) {
                szDatajsonStartFlag = "<script type=\"text/javascript\">window._sharedData";
                nDatajsonStart = szResponseText.indexOf(szDatajsonStartFlag);
            }
            if (nDatajsonStart == -1) {
                szDatajsonStartFlag = "{\"items\":[";
                nDatajsonStart = szResponseText.indexOf(szDatajsonStartFlag);
            }

            if (nDatajsonStart < 0) {
                // No start marker at all: the page's Open Graph meta tags are the last source
                // tried.
                return analysisHTMLMeta(szResponseText);
            }

            int nGraphqlPos = szResponseText.indexOf("{\"graphql\":", nDatajsonStart);
            // A {"graphql": object after the marker selects the shortcode_media layout, and an
            // analytics event records it. Otherwise the items layout below is tried.
            if (nGraphqlPos > 0) {
                FirebaseUtils.logEvent(MyApplication.getContext(), "GET_RESPONSE_TYPE0");
                mediaList = new ArrayList<VideoHistoryModel>();
                String szDatajsonEndFlag = "</script>";
                int nDatajsonEnd = szResponseText.indexOf(szDatajsonEndFlag, nGraphqlPos);
                // The JSON runs to the next </script>. A missing end tag makes substring throw,
                // and the method returns null.
                String szJson = szResponseText.substring(nGraphqlPos, nDatajsonEnd);
                Log.i("InstagramFetch", szJson);
                JSONObject jsonLevel0 = new JSONObject(szJson);

                JSONObject jsonGraphql = jsonLevel0.optJSONObject("graphql");
                // A missing graphql key gives null here, the next call throws, and the method
                // returns null.
                jsonGraphql = jsonGraphql.optJSONObject("shortcode_media");
                boolean isVideo = jsonGraphql.optBoolean("is_video");
                String szVideoUrl = jsonGraphql.optString("video_url");
                String szDescription = "";
                JSONObject jsonObjTitle =
                        jsonGraphql.optJSONObject("edge_media_to_caption");
                if (jsonObjTitle != null) {
                    JSONArray jsonEdges = jsonObjTitle.optJSONArray("edges");
                    if (jsonEdges != null && jsonEdges.length() > 0) {
                        JSONObject jsonNodeObj = jsonEdges.optJSONObject(0);
                        if (jsonNodeObj != null) {
                            jsonNodeObj = jsonNodeObj.optJSONObject("node");
                            if (jsonNodeObj != null) {
                                szDescription = jsonNodeObj.optString("text");
                            }
                        }
                    }
                }
                JSONArray displayResource =
                        jsonGraphql.getJSONArray("display_resources");
                String szImageUrl = "";
                if (displayResource.length() > 0) {
                    JSONObject displayResourceItem =
                            displayResource.optJSONObject(0);
                    szImageUrl = displayResourceItem.optString("src");
                }

                String szFullName = "";
                String szUserProfile = "";
                JSONObject jsonObjUser = jsonGraphql.optJSONObject("owner");
                if (jsonObjUser != null) {
                    szUserProfile = jsonObjUser.optString("profile_pic_url");
                    // username is preferred here, with full_name as the fallback.
                    szFullName = jsonObjUser.optString("username");
                    if (Utility.isNullOrEmpty(szFullName)) {
                        szFullName = jsonObjUser.optString("full_name");
                    }
                }

                if (isVideo) {
                    JSONObject dash_info =
                            jsonGraphql.optJSONObject("dash_info");
                    if (dash_info == null) {
                        // The field is cleared before the search so that a dash_info from an
                        // earlier page cannot be read. Here the whole parsed object is searched.
                        mJsonDashInfo = null;
                        findDashInfo(jsonLevel0);
                        dash_info = mJsonDashInfo;
                    }
                    int video_duration = jsonGraphql.optInt("video_duration");
                    String szDASHPath = "";
                    if (dash_info != null) {
                        szDASHPath = dash_info.optString("video_dash_manifest");
                        dash_info.optInt("number_of_qualities");
                    }
                    if (!Utility.isNullOrEmpty(szVideoUrl)) {
                        int nVideoWidth = 0;
                        int nVideoHeight = 0;
                        JSONObject jsonDimensions = jsonGraphql.optJSONObject("dimensions");
                        if (jsonDimensions != null) {
                            nVideoWidth = jsonDimensions.optInt("width");
                            nVideoHeight = jsonDimensions.optInt("height");
                        }
                        VideoHistoryModel taskItemData = new VideoHistoryModel();
                        taskItemData.video_source = "instagram";
                        taskItemData.video_url = szVideoUrl;
                        taskItemData.video_quality = nVideoWidth + "x" + nVideoHeight;
                        taskItemData.time = video_duration;
                        taskItemData.thumb_url = szImageUrl;
                        taskItemData.media_type = "mp4";
                        taskItemData.user_profile_url = szUserProfile;
                        taskItemData.user_name = szFullName;
                        taskItemData.title = szTitle;
                        taskItemData.media_tags = szDescription;
                        mediaList.add(taskItemData);
                    } else {
                        // Without a direct video_url, the manifest is parsed even when szDASHPath
                        // is empty. Jsoup then finds no Period element, get(0) throws, and the
                        // method returns null.
                        Element doc =
                                Jsoup.parse(szDASHPath);
                        Element period = doc.getElementsByTag("Period").get(0);
                        String szVideoDuration = period.attributes().get("duration");
                        if (szVideoDuration.contains("PT0H2M")) {
                            szVideoDuration = szVideoDuration.replace("PT0H2M", "");
                        }
                        if (szVideoDuration.contains("S")) {
                            szVideoDuration = szVideoDuration.replace("S", "");
                        }

                        long duration = Utility.getSafeInt32(szVideoDuration);
                        Elements elements = doc.getElementsByTag("Representation");
                        VideoHistoryModel.AudioInfoModel audio_info_data = null;
                        // Each sized Representation becomes an mp4 item. The audio/mp4
                        // Representation, the last one if there are several, supplies the audio
                        // track copied onto all items below.
                        for (Element element : elements) {
                            String szWidth = element.attributes().get("width");
                            String szHeight = element.attributes().get("height");
                            String szMimeType = element.attributes().get("mimetype");
                            if (TextUtils.isEmpty(szMimeType)) {
                                szMimeType = element.attributes().get("mimeType");
                            }
                            if (!TextUtils.isEmpty(szWidth)
                                    && !TextUtils.isEmpty(szHeight)) {
                                String szBaseUrl = element.getElementsByTag("BaseURL").text().replace("amp;", "");
                                VideoHistoryModel taskItemData = new VideoHistoryModel();
                                taskItemData.video_source = "instagram";
                                taskItemData.video_url = szBaseUrl;
                                taskItemData.video_quality = szWidth + "x" + szHeight;
                                taskItemData.time = duration;
                                taskItemData.thumb_url = szImageUrl;
                                taskItemData.media_type = "mp4";
                                taskItemData.time = video_duration;
                                taskItemData.user_profile_url = szUserProfile;
                                taskItemData.user_name = szFullName;
                                taskItemData.title = szTitle;
                                taskItemData.media_tags = szDescription;
                                mediaList.add(taskItemData);
                            }
                            if ("audio/mp4".equals(szMimeType)) {
                                String szAudioUrl = element.getElementsByTag("BaseURL").text().replace("amp;", "");
                                audio_info_data = new VideoHistoryModel.AudioInfoModel();
                                audio_info_data.audio_url = szAudioUrl;
                                audio_info_data.audio_sampling_rate =
                                        element.attributes().get("audiosamplingrate");
                            }
                        }
                        if (audio_info_data != null) {
                            for (VideoHistoryModel video_info_data : mediaList) {
                                video_info_data.audio_url
                                        = audio_info_data.audio_url;
                                video_info_data.audio_sampling_rate
                                        = audio_info_data.audio_sampling_rate;
                            }
                        }
                    }
                } else {
                    // Carousel children are handled the same way as in handleNormalVideoNoLogin,
                    // except for how a child without a URL is treated.
                    JSONObject childJson = jsonGraphql.optJSONObject("edge_sidecar_to_children");
                    if (childJson != null) {
                        JSONArray childEdges = childJson.optJSONArray("edges");
                        for (int nIndex = 0; nIndex < childEdges.length(); nIndex++) {
                            JSONObject childEdge = childEdges.optJSONObject(nIndex);
                            JSONObject node = childEdge.optJSONObject("node");
                            boolean isVideo1 = node.optBoolean("is_video");
                            JSONArray nodeReses = node.optJSONArray("display_resources");
                            VideoHistoryModel videoHistory = new VideoHistoryModel();
                            videoHistory.video_source = "instagram";
                            videoHistory.user_name = szFullName;
                            videoHistory.title = szTitle;
                            videoHistory.user_profile_url = szUserProfile;
                            videoHistory.is_multiply_media = true;
                            videoHistory.media_tags = szDescription;
                            if (isVideo1) {
                                videoHistory.media_type = "mp4";
                                videoHistory.thumb_url = node.optString("display_url");
                                videoHistory.video_url = node.optString("video_url");
                                JSONObject dash_info = node.optJSONObject("dash_info");
                                if (dash_info != null) {
                                    String szDASHPath =
                                            dash_info.optString("video_dash_manifest");
                                    if (!Utility.isNullOrEmpty(szDASHPath)) {
                                        Element doc =
                                                Jsoup.parse(szDASHPath);
                                        Element period = doc.getElementsByTag("Period").get(0);
                                        String szVideoDuration = period.attributes().get("duration");
                                        if (szVideoDuration.contains("PT0H0M")) {
                                            szVideoDuration = szVideoDuration
                                                    .replace("PT0H0M", "");
                                        }
                                        if (szVideoDuration.contains("S")) {
                                            szVideoDuration = szVideoDuration.replace("S", "");
                                        }

                                        long duration = (long) Utility
                                                .getSafeDouble(szVideoDuration);
                                        videoHistory.time = duration;

                                        Elements elements = doc.getElementsByTag("Representation");
                                        for (Element element : elements) {
                                            String szWidth = element.attributes().get("width");
                                            String szHeight = element.attributes().get("height");
                                            String szMimeType = element.attributes().get("mimetype");
                                            if (TextUtils.isEmpty(szMimeType)) {
                                                szMimeType = element.attributes().get("mimeType");
                                            }
                                            if (!TextUtils.isEmpty(szWidth)
                                                    && !TextUtils.isEmpty(szHeight)) {
                                                videoHistory.video_quality = szWidth + "x" + szHeight;
                                            }
                                        }
                                    }
                                }
                            } else {
                                videoHistory.media_type = "jpg";
                                videoHistory.thumb_url = szImageUrl;
                                if (nIndex < nodeReses.length()) {
                                    JSONObject displayResItem = nodeReses.optJSONObject(nIndex);
                                    videoHistory.video_quality = displayResItem
                                            .optString("config_width")
                                            + "x" + displayResItem.optString("config_height");
                                }
                                videoHistory.video_url = node.optString("display_url");
                            }
                            // A child with no URL is skipped and the rest of the carousel is kept,
                            // so this path never returns null for one bad child.
                            if (!TextUtils.isEmpty(videoHistory.video_url)) {
                                mediaList.add(videoHistory);
                            }
                        }
                    } else {
                        // A single image uses the last display_resources entry as its download and
                        // quality source.
                        JSONArray display_resources = jsonGraphql.optJSONArray("display_resources");
                        if (display_resources != null && display_resources.length() > 0) {
                            JSONObject display_item = display_resources.optJSONObject
                                    (display_resources.length() - 1);
                            VideoHistoryModel taskItemData = new VideoHistoryModel();
                            taskItemData.video_source = "instagram";
                            taskItemData.media_type = "jpg";
                            taskItemData.thumb_url = szImageUrl;
                            taskItemData.video_url = display_item.optString("src");
                            taskItemData.video_quality = display_item.optString("config_width") + "x" + display_item.optString("config_height");
                            taskItemData.user_name = szFullName;
                            taskItemData.title = szTitle;
                            taskItemData.user_profile_url = szUserProfile;
                            taskItemData.media_tags = szDescription;
                            mediaList.add(taskItemData);
                        }
                    }
                }
                return mediaList;
            } else {
                // The items layout. The JSON starts at {"items": and ends just before
                // ");</script>" when the data sits inside a script call. Without that end the
                // whole response text is used, which suits a body that is plain JSON.
                int itemsPos = szResponseText.indexOf("{\"items\":", nDatajsonStart);
                if (itemsPos >= 0) {
                    FirebaseUtils.logEvent(MyApplication.getContext(), "GET_RESPONSE_TYPENEW");
                    mediaList = new ArrayList<VideoHistoryModel>();
                    String szJson = szResponseText;
                    String szDatajsonEndFlag = ");</script>";
                    int nDatajsonEnd = szResponseText.indexOf(szDatajsonEndFlag, itemsPos);
                    if (nDatajsonEnd != -1) {
                        szJson = szResponseText.substring(itemsPos, nDatajsonEnd);
                    }
                    // In the whole-text case, parsing starts at the first character of the
                    // response, not at itemsPos.
                    JSONObject jsonLevel1 = new JSONObject(szJson);
                    JSONArray jsonItems = jsonLevel1.optJSONArray("items");
                    if (jsonItems.length() > 0) {
                        // Only the first item is read; later items in the array are not returned.
                        JSONObject jsonItemFirst = jsonItems.optJSONObject(0);
                        // Video is decided by whether video_versions is present, not by
                        // media_type.
                        boolean isVideo = jsonItemFirst.has("video_versions");
                        JSONObject jsonUserObj = jsonItemFirst.optJSONObject("user");
                        String szUserName = jsonUserObj.optString("username");
                        // Turns any literal backslash-u0026 sequences left in the avatar URL into
                        // "&".
                        String szUserProfile = jsonUserObj.optString("profile_pic_url")
                                .replace("\\u0026", "&");

                        String szDescription = "";
                        JSONObject jsonCaption = jsonItemFirst.optJSONObject("caption");
                        if (jsonCaption != null) {
                            szDescription = jsonCaption.optString("text");
                        }

                        int media_type = jsonItemFirst.optInt("media_type");
                        // media_type 1 or 2 gives one item, and 8 gives one item per carousel
                        // entry. Any other value returns an empty list, which handleHtml reports
                        // as a resolve failure.
                        if (media_type == 2 || media_type == 1) {
                            JSONObject jsonImage = jsonItemFirst.optJSONObject("image_versions2");
                            String szImageUrl = "";
                            if (jsonImage != null) {
                                JSONArray candidates = jsonImage.optJSONArray("candidates");
                                if (candidates.length() > 0) {
                                    JSONObject candidatesItem = candidates.optJSONObject(0);
                                    szImageUrl = candidatesItem.optString("url");
                                }
                            }

                            long duration = 0;
                            // szVideoUrl starts as the image URL, so a photo downloads its first
                            // image candidate and keeps quality "0x0". A video takes the first
                            // video_versions entry with its width and height. An empty
                            // video_versions array leaves the URL empty.
                            String szVideoUrl = szImageUrl;
                            int nWidth = 0;
                            int nHeight = 0;
                            if (isVideo) {
                                duration = jsonItemFirst.optLong("video_duration");
                                JSONArray videoVersions = jsonItemFirst.optJSONArray("video_versions");
                                if (videoVersions.length() > 0) {
                                    JSONObject versionItem = videoVersions.optJSONObject(0);
                                    nWidth = versionItem.optInt("width");
                                    nHeight = versionItem.optInt("height");
                                    szVideoUrl = versionItem.optString("url");
                                } else {
                                    szVideoUrl = "";
                                }
                            }
                            VideoHistoryModel taskItemData = new VideoHistoryModel();
                            taskItemData.video_source = "instagram";
                            taskItemData.video_url = szVideoUrl;
                            taskItemData.video_quality = nWidth + "x" + nHeight;
                            taskItemData.time = duration;
                            taskItemData.thumb_url = szImageUrl;
                            if (isVideo) {
                                taskItemData.media_type = "mp4";
                            } else {
                                taskItemData.media_type = "jpg";
                            }
                            taskItemData.user_profile_url = szUserProfile;
                            taskItemData.user_name = szUserName;
                            taskItemData.title = szTitle;
                            taskItemData.media_tags = szDescription;
                            mediaList.add(taskItemData);
                        } else if (media_type == 8) {
                            int carousel_media_count = jsonItemFirst.optInt("carousel_media_count");
                            JSONArray carousel_media = jsonItemFirst.optJSONArray("carousel_media");
                            // The loop is bounded by carousel_media_count. Entries whose image has
                            // no candidates are skipped.
                            for (int nIndex = 0; nIndex < carousel_media_count; nIndex++) {
                                JSONObject moreItem = carousel_media.optJSONObject(nIndex);
                                JSONObject jsonImage = moreItem.optJSONObject("image_versions2");
                                JSONArray videoVersions = moreItem.optJSONArray("video_versions");
                                JSONArray candidates = jsonImage.optJSONArray("candidates");
                                if (candidates.length() > 0) {
                                    JSONObject candidatesItem = candidates.optJSONObject(0);
                                    // Each entry starts as a jpg whose download and thumbnail are
                                    // its first image candidate, and it is added to the list at
                                    // once.
                                    VideoHistoryModel taskItemData = new VideoHistoryModel();
                                    taskItemData.is_multiply_media = true;
                                    taskItemData.video_source = "instagram";
                                    taskItemData.video_url = candidatesItem.optString("url");
                                    taskItemData.time = 0;
                                    taskItemData.thumb_url = taskItemData.video_url;
                                    taskItemData.media_type = "jpg";
                                    taskItemData.user_profile_url = szUserProfile;
                                    taskItemData.user_name = szUserName;
                                    taskItemData.title = szTitle;
                                    taskItemData.media_tags = szDescription;
                                    mediaList.add(taskItemData);
                                    // When the entry has video_versions, the object already in the
                                    // list becomes an mp4 with the first video URL and its
                                    // duration. The list holds the same object, so it sees these
                                    // changes. The thumbnail keeps the image URL.
                                    if (videoVersions != null && videoVersions.length() > 0) {
                                        taskItemData.media_type = "mp4";
                                        taskItemData.time = moreItem.optInt("video_duration");
                                        JSONObject videoItem0 = videoVersions.optJSONObject(0);
                                        if (videoItem0 != null) {
                                            taskItemData.video_url = videoItem0.optString("url");
                                        }
                                    }
                                }
                            }
                        }
                        return mediaList;
                    }
                }
            }
        } catch (Exception e) {

        }

        return null;
    }

    /**
     * Builds at most one item from the Open Graph and Twitter meta tags in the page head. og:video
     * gives the download URL and twitter:image the thumbnail. media_type is mp4 only when
     * og:video:type contains "mp4", and jpg otherwise. It returns null when og:video is empty, so
     * a page that carries only an image yields nothing.
     */
    public static ArrayList<VideoHistoryModel> analysisHTMLMeta(String output) {
        Document doc =
                Jsoup.parse(output);
        Element head = doc.head();
        if (head != null) {
            // getAllElements includes the head element itself and all its descendants.
            // getMetaContentValue runs each selector from every one of them and removes the
            // duplicate matches.
            Elements elements = head.getAllElements();
            VideoHistoryModel taskItemData =
                    new VideoHistoryModel();
            taskItemData.video_source = "instagram";
            String mediaType = getMetaContentValue(elements,
                    "meta[property='og:video:type']");
            if (mediaType.contains("mp4")) {
                taskItemData.media_type = "mp4";
            } else {
                taskItemData.media_type = "jpg";
            }

            taskItemData.thumb_url = getMetaContentValue(elements,
                    "meta[name='twitter:image']");
            taskItemData.video_url = getMetaContentValue(elements,
                    "meta[property='og:video']");

            // Missing tags read as "" because getMetaContentValue never returns null, so the
            // fields here are always strings.
            taskItemData.user_name = "";
            taskItemData.title = getMetaContentValue(elements,"meta[name='twitter:title']");

            taskItemData.media_tags = getMetaContentValue(elements,
                    "meta[property='og:description']");

            if (Utility.isNullOrEmpty(taskItemData.video_url)) {
                return null;
            }

            ArrayList<VideoHistoryModel> info = new ArrayList<>();
            info.add(taskItemData);
            return info;
        }

        return null;
    }

    /**
     * Depth-first search of a JSON tree for a key named dash_info. The value goes into the static
     * mJsonDashInfo instead of being returned, so callers clear the field first and read it right
     * after. Objects are searched recursively, and so are objects inside arrays; other values are
     * skipped. The return ends the scan of the current object only. Enclosing calls continue with
     * their remaining keys, and a later dash_info replaces the stored value.
     */
    public static void findDashInfo(final JSONObject jsonLevel0) {
        Iterator<String> keys = jsonLevel0.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            Log.i("InstagramFetch", key);
            JSONObject obj = jsonLevel0.optJSONObject(key);
            if ("dash_info".equals(key)) {
                // The value is stored as optJSONObject gives it, so a dash_info that is not an
                // object stores null, and the search still stops at this level.
                mJsonDashInfo = obj;
                return;
            }
            if (obj != null) {
                findDashInfo(obj);
            } else {
                // A key whose value is not an object is tried as an array. Only array elements
                // that are objects are searched, so nested arrays are not entered.
                JSONArray array = jsonLevel0.optJSONArray(key);
                if (array != null) {
                    for (int index = 0; index < array.length(); index++) {
                        obj = array.optJSONObject(index);
                        if (obj != null) {
                            findDashInfo(obj);
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns the content attribute of the first element that matches a CSS selector such as
     * meta[property='og:video']. The selector is parsed once, then collected from each element in
     * list, and matches from every root are merged. It returns "" when list is null or no match
     * has a content attribute. A null or empty szMetaKey makes Validate.notEmpty throw.
     */
    public static String getMetaContentValue(final Elements list, final String szMetaKey) {
        if (list == null) {
            return "";
        }

        Validate.notEmpty(szMetaKey);
        Validate.notNull(list);
        Evaluator evaluator = QueryParser.parse(szMetaKey);
        ArrayList<Element> results = new ArrayList<>();
        // Collector.collect matches a root as well as its descendants, so one meta tag is reached
        // both from head and from itself. The identity map keeps each element once, in first-seen
        // order.
        IdentityHashMap<Element, Boolean> seenElements = new IdentityHashMap<>();
        Iterator<Element> it = list.iterator();
        while(it.hasNext()) {
            Element root = it.next();
            Validate.notNull(evaluator);
            Validate.notNull(root);
            Elements elements = Collector.collect(evaluator, root);
            Iterator<Element> it2 = elements.iterator();
            while(it2.hasNext()) {
                Element elx = it2.next();
                if (!seenElements.containsKey(elx)) {
                    results.add(elx);
                    seenElements.put(elx, Boolean.TRUE);
                }
            }
        }

        // The merged matches are wrapped in a new Elements, and only the content attribute of the
        // first one that has it is used.
        return getElementsValue(new Elements(results), "content");
    }

    /**
     * Returns the attrKey value of the first element in list that has that attribute, passed
     * through Utility.getSafeString. It returns "" when list is null or no element has the
     * attribute. The first loop only checks whether such an element exists; the second finds that
     * same first element and reads it.
     */
    public static String getElementsValue(final Elements list, final String attrKey) {
        if (list != null) {
            String szContent = "";
            boolean found = false;
            Iterator<Element> it = list.iterator();
            while(it.hasNext()) {
                if (it.next().hasAttr(attrKey)) {
                    found = true;
                    break;
                }
            }

            if (found) {
                it = list.iterator();
                while(it.hasNext()) {
                    Element elx = it.next();
                    if (elx.hasAttr(attrKey)) {
                        szContent = elx.attr(attrKey);
                        break;
                    }
                }

                return Utility.getSafeString(szContent);
            }
        }

        return "";
    }

    /**
     * Loads the audio page, with "embed/" removed from the URL, to read a csrf token. The token is
     * needed for the music API request made in onFetchMusicInfo.
     */
    public static void onFetchAudio(String szUrl,
                                    IOnFetchCompleted onFetchCompleted) {
        // Only this fetch uses the URL without embed/. The original szUrl is passed on to
        // onFetchMusicInfo, which takes the sound id from it.
        String szNewUrl = szUrl.replace("embed/", "");
        ANRequest.GetRequestBuilder downloaderBuilder =
                new ANRequest.GetRequestBuilder<>(szNewUrl);
        downloaderBuilder.addHeaders("Cookie", GlobalSetting.COOKIE_INS);
        downloaderBuilder.addHeaders("content-type", "application/x-www-form-urlencoded");
        downloaderBuilder.addHeaders("user-agent", "Mozilla/5.0 (Windows NT 10.0; "
                + "Win64; x64) AppleWebKit/537.36 "
                + "(KHTML, like Gecko) Chrome/105.0.0.0"
                + " Safari/537.36 Edg/105.0.1343.50");
        ANRequest request = new ANRequest<>(downloaderBuilder);

        request.getAsString(new StringRequestListener() {
            @Override
            public void onResponse(String szResponseText) {
                // The key is compiled as a regex but has no special characters, so it matches
                // literally.
                String szTokenKey = "\"csrf_token\":";
                Pattern pattern = Pattern.compile(szTokenKey);
                Matcher matcher = pattern.matcher(szResponseText);
                if (matcher.find()) {
                    int nStartPos = matcher.start();
                    int nEndPos = szResponseText.indexOf("\",", nStartPos);
                    if (nEndPos > nStartPos) {
                        // The value starts one character after the key, skipping its opening
                        // quote, and ends at the next quote-comma pair. Example: for
                        // "csrf_token":"abc", at position 0, the 13-character key puts the value
                        // start at 14. nEndPos is 17, so szToken is "abc".
                        String szToken = szResponseText.substring(nStartPos + szTokenKey.length() + 1, nEndPos);
                        onFetchMusicInfo(szUrl, szToken, onFetchCompleted);
                    }
                } else {
                    // No csrf_token key in the page means the music API cannot be called, so the
                    // link is reported as unresolvable.
                    onFetchCompleted.onError(Constant.ERROR_CODE_RESOLVE_FAIL);
                }
            }

            @Override
            public void onError(ANError error) {
                onFetchCompleted.onError(Constant.ERROR_CODE_NETWORK);
            }
        });
    }

    public static void onFetchMusicInfo(String szUrl, String szToken,
                                     IOnFetchCompleted onFetchCompleted) {
        Uri uri = Uri.parse(szUrl);
        // The sound id is the last path segment of the original URL. For the path /reels/audio/123
        // it is "123".
        String szSoundId = uri.getLastPathSegment();
        String szAudioApi = "https://i.instagram.com/api/v1/clips/music/";
        // A form POST carrying the cookie, the csrf token read by onFetchAudio and a fixed
        // x-ig-app-id literal.
        ANRequest.PostRequestBuilder downloaderBuilder =
                new ANRequest.PostRequestBuilder<>(szAudioApi);
        downloaderBuilder.addHeaders("Cookie", GlobalSetting.COOKIE_INS);
        downloaderBuilder.addHeaders("content-type", "application/x-www-form-urlencoded");
        downloaderBuilder.addHeaders("x-csrftoken", szToken);
        downloaderBuilder.addHeaders("user-agent", "Mozilla/5.0 (Windows NT 10.0; "
                + "Win64; x64) AppleWebKit/537.36 "
                + "(KHTML, like Gecko) Chrome/105.0.0.0"
                + " Safari/537.36 Edg/105.0.1343.50");
        downloaderBuilder.addHeaders("x-ig-app-id", "IG_WEB_APP_ID_PLACEHOLDER");
        // sent as a form body parameter
        downloaderBuilder.addBodyParameter("audio_cluster_id", szSoundId);
        ANRequest request = new ANRequest<>(downloaderBuilder);

        request.getAsString(new StringRequestListener() {
            @Override
            public void onResponse(String szResponseText) {
                try {
                    JSONObject jsonData = new JSONObject(szResponseText);
                    // The result requires metadata.original_sound_info. Without it, or when the
                    // body is not valid JSON, ERROR_CODE_RESOLVE_FAIL is sent.
                    JSONObject jsonMetaData = jsonData.optJSONObject("metadata");
                    if (jsonMetaData != null) {
                        JSONObject jsonOriginalSoundInfo =
                                jsonMetaData.optJSONObject("original_sound_info");
                        if (jsonOriginalSoundInfo != null) {
                            JSONObject jsonArtist =
                                    jsonOriginalSoundInfo.optJSONObject("ig_artist");
                            ArrayList<VideoHistoryModel> mediaList = new ArrayList<>();
                            VideoHistoryModel item_data = new VideoHistoryModel();
                            item_data.origin_url = szUrl;
                            item_data.media_type = "audio";
                            // ig_artist is optional and only supplies the avatar. thumb_url copies
                            // user_profile_url below, so without ig_artist both keep the model's
                            // default.
                            if (jsonArtist != null) {
                                item_data.title = "";
                                item_data.user_profile_url = jsonArtist.optString("profile_pic_url");
                            }
                            // The download URL comes from original_sound_info. The result is
                            // delivered only when that object exists; otherwise error 0 is.
                            item_data.video_url = jsonOriginalSoundInfo.optString("progressive_download_url");
                            item_data.thumb_url = item_data.user_profile_url;
                            mediaList.add(item_data);
                            onFetchCompleted.onFetchCompleted(mediaList);
                            return;
                        }
                    }
                    onFetchCompleted.onError(Constant.ERROR_CODE_RESOLVE_FAIL);
                } catch (JSONException e) {
                    onFetchCompleted.onError(Constant.ERROR_CODE_RESOLVE_FAIL);
                }
            }

            @Override
            public void onError(ANError error) {
                onFetchCompleted.onError(Constant.ERROR_CODE_NETWORK);
            }
        });
    }

    /**
     * Requests the media info API for the id that getData read from the page, sending the given
     * app id and the stored cookie. The raw response goes to handleHtml with the API URL as szUrl,
     * so handleHtml's embed and reel tests run against that URL. Example: id 123 gives the path
     * /api/v1/media/123/info/.
     */
    public static void onFetchReel(String szReelId,
                                   String szAppToken,
                                   IOnFetchCompleted onFetchCompleted) {
        String szUrl = String.format("https://i.instagram.com/api/v1/media/%s/info/", szReelId);
        ANRequest.GetRequestBuilder downloaderBuilder = new ANRequest.GetRequestBuilder<>(szUrl);
        downloaderBuilder.addHeaders("User-agent", "Mozilla/5.0 "
                + "(Macintosh; Intel Mac OS X 10_15_7) AppleWebKit/537.36 "
                + "(KHTML, like Gecko) Chrome/103.0.0.0 Safari/537.36");
        downloaderBuilder.addHeaders("X-Ig-App-Id", szAppToken);
        downloaderBuilder.addHeaders("Cookie", GlobalSetting.COOKIE_INS);
        ANRequest request = new ANRequest<>(downloaderBuilder);
        request.getAsOkHttpResponse(new OkHttpResponseListener() {

            @Override
            public void onError(ANError error) {
                onFetchCompleted.onError(Constant.ERROR_CODE_NETWORK);
            }

            @Override
            public void onResponse(Response response) {
                // This method has no context parameter, so the one from MyApplication.getContext()
                // is passed. handleHtml shows its login dialog only when that context is an
                // Activity.
                handleHtml(MyApplication.getContext(), szUrl, response, onFetchCompleted);
            }
        });
    }

    /**
     * This is shared by every parse that uses findDashInfo. Each use reads it right after
     * the search that sets it.
     */
    public static JSONObject mJsonDashInfo = null;
}
