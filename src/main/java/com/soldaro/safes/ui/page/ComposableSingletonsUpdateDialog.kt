/*
 * Holds a dialog's dismiss label and release icon as composable lambdas in a singleton, so every
 * composition reuses the same instances.
 */
package com.soldaro.safes.ui.page

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.NewReleases
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.soldaro.safes.R

object ComposableSingletonsUpdateDialog {
    /**
     * The RowScope receiver lets this be passed directly as a button's content slot.
     */
    internal val dismissLabel: @Composable RowScope.() -> Unit = {
        Text(stringResource(R.string.dismiss))
    }

    /**
     * A null contentDescription makes accessibility services skip the icon as decorative.
     */
    internal val newReleasesIcon: @Composable () -> Unit = {
        Icon(imageVector = Icons.Outlined.NewReleases, contentDescription = null)
    }

}
