/*
 * Waits 80 milliseconds, then suspends while the sheet state shows the sheet.
 */
package com.soldaro.safes.ui.page.settings.about

import androidx.compose.material3.SheetState
import kotlinx.coroutines.delay

internal suspend fun showSponsorSheet(sheetState: SheetState) {
    delay(80)
    sheetState.show()
}
