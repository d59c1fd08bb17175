/*
 * Base for server-backed view models. A call runs initArrayParams, then addParams for each value,
 * then getDataFromService, all under one session id whose params HttpHelper keeps.
 * getJsonArrayByResultObject then reads the rows of the reply kept in mResultObject.
 */
package com.belraria.videodownloader.viewmodel;

import com.belraria.videodownloader.utils.HttpHelper;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Parent of the view models that talk to the app's server through HttpHelper.
 * The server answers every call with a JSON object: {"code":0,"result":[...]}. A code of 0 means
 * success; "result" holds the returned rows and may be missing when a call returns none.
 */
public class BaseViewModel {
    /**
     * The last reply read by getDataFromService on this model.
     */
    public JSONObject mResultObject;

    public void initArrayParams(String szSessionId) {
        HttpHelper.initArrayParams(szSessionId);
    }

    public void addParams(String szSessionId, String key, Object value) {
        HttpHelper.addParams(szSessionId, key, value);
    }

    /**
     * Posts the session's params to apiPath and keeps the reply. Returns false, never throws, when
     * the server cannot be reached, the reply is not JSON or its code is not 0.
     */
    public boolean getDataFromService(String szSessionId, String apiPath) {
        // Cleared first so that a call failing before a reply is parsed leaves no earlier reply
        // for getJsonArrayByResultObject; a parsed reply with a non-zero code is still kept.
        mResultObject = null;
        try {
            mResultObject = new JSONObject(HttpHelper.sendPostRequest(szSessionId, apiPath));
            // A missing code reads as -1, so a reply of {"result":[]} alone counts as failure.
            return mResultObject.optInt("code", -1) == 0;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * The "result" array of the last reply, or an empty array when there is none.
     */
    public JSONArray getJsonArrayByResultObject() {
        JSONArray array = mResultObject == null ? null : mResultObject.optJSONArray("result");
        return array == null ? new JSONArray() : array;
    }
}
