/*
 * Keeps three text-label composables as shared fields, and each reads its string resource at
 * composition time so it follows the current locale.
 */
package com.soldaro.safes.ui.page

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.soldaro.safes.R

object ComposableSingletonsWelcomeDialog {
    internal val openSettingsLabel: @Composable RowScope.() -> Unit = {
        Text(stringResource(R.string.open_settings))
    }

    internal val closeLabel: @Composable RowScope.() -> Unit = {
        Text(stringResource(R.string.close))
    }

    /**
     * It has no RowScope receiver, so it fits slots typed as plain composable content.
     */
    internal val userGuideLabel: @Composable () -> Unit = {
        Text(stringResource(R.string.user_guide))
    }

}
