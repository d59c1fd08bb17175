/*
 * Collects APK download progress: each emitted status is written to a MutableState shared with the
 * caller, and a Finished status also launches a permission request.
 */
package com.soldaro.safes.ui.page

import android.Manifest
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.runtime.MutableState
import com.soldaro.safes.util.UpdateUtil
import kotlinx.coroutines.flow.FlowCollector

/**
 * 更新下载状态，下载完成后请求安装权限
 */
internal class HomeEntryDownloadCollector(private val launcher: ManagedActivityResultLauncher<String, Boolean>, private val currentDownloadStatus: MutableState<UpdateUtil.DownloadStatus>) : FlowCollector<UpdateUtil.DownloadStatus> {
    override suspend fun emit(value: UpdateUtil.DownloadStatus) {
        // The status is stored before the check, so the state already shows Finished when the
        // launcher fires.
        currentDownloadStatus.value = value

        if (value is UpdateUtil.DownloadStatus.Finished) {
            // Each Finished emission launches one request.
            launcher.launch(Manifest.permission.REQUEST_INSTALL_PACKAGES)
        }
    }
}
