/*
 * Downloads the latest release APK and passes each status to HomeEntryDownloadCollector, which
 * updates the shared state and requests install permission when the download finishes.
 */
package com.soldaro.safes.ui.page

import android.content.Context
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.runtime.MutableState
import com.soldaro.safes.R
import com.soldaro.safes.util.ToastUtil
import com.soldaro.safes.util.UpdateUtil

private suspend fun downloadAndInstallUpdate(latestRelease: MutableState<UpdateUtil.LatestRelease>, launcher: ManagedActivityResultLauncher<String, Boolean>, currentDownloadStatus: MutableState<UpdateUtil.DownloadStatus>, context: Context) {
    // runCatching catches every Throwable, CancellationException included, so cancelling the
    // caller also takes the failure path below.
    runCatching {
        UpdateUtil.downloadApk(latestRelease = latestRelease.value).collect(HomeEntryDownloadCollector(launcher, currentDownloadStatus))
    }.onFailure {
        it.printStackTrace()
        // Any failure, whether from starting the download or from the collector, resets the status
        // to NotYet before the toast is shown.
        currentDownloadStatus.value = UpdateUtil.DownloadStatus.NotYet
        ToastUtil.makeToastSuspend(context.getString(R.string.app_update_failed))
    }
}
