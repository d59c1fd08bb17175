/*
 * Holds composable lambdas as object fields, so each is built once and can be shared instead of
 * recreated. The surface lambda wraps the sample media item, and the icon lambda stands alone.
 */
package com.soldaro.safes.ui.component

import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.MoreVert
import androidx.compose.material3.Icon
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.soldaro.safes.R

object ComposableSingletonsVideoListItem {
    // Sample media item filled with placeholder title and creator texts
    internal val sampleMediaItem: @Composable () -> Unit = {
        MediaListItem(
                title = stringResource(id = R.string.video_title_sample_text),
                creator = stringResource(id = R.string.video_creator_sample_text),
                color = 5953814528L
            )
    }

    /**
     * Reads sampleMediaItem when it is composed and gives it to Surface as its content, so the
     * sample item is drawn inside a Surface.
     */
    internal val sampleMediaItemSurface: @Composable () -> Unit = {
        Surface(
            content = sampleMediaItem
            )
    }

    /**
     * The icon is fixed at 18dp, and its content description comes from a string resource, so
     * screen readers announce a localized label.
     */
    internal val moreActionsIcon: @Composable () -> Unit = {
        Icon(
            modifier = Modifier.size(18.dp),
            imageVector = Icons.Outlined.MoreVert,
            contentDescription = stringResource(id = R.string.show_more_actions))
    }
}
