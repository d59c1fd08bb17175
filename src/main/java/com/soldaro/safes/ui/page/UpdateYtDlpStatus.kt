/*
 * Suspending pass-through returning UpdateUtil's nullable YoutubeDL update status.
 */
package com.soldaro.safes.ui.page

import com.soldaro.safes.util.UpdateUtil
import com.yausername.youtubedl_android.YoutubeDL

private suspend fun updateYtDlpStatus(): YoutubeDL.UpdateStatus? {
    return UpdateUtil.updateYtDlp()
}
