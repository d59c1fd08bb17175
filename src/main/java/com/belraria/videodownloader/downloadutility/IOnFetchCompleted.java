/*
 * Callback that ends a fetch: a found list goes to onFetchCompleted, and a failure goes to onError
 * with a code.
 */
package com.belraria.videodownloader.downloadutility;

import com.belraria.videodownloader.vo.VideoHistoryModel;

import java.util.List;

/**
 * Result of a fetch. The list handed to onFetchCompleted is an ArrayList, since callers cast it.
 * onError gets one of Constant's ERROR_CODE_* values.
 */
public interface IOnFetchCompleted {
    void onFetchCompleted(List<VideoHistoryModel> list);

    void onError(int code);
}
