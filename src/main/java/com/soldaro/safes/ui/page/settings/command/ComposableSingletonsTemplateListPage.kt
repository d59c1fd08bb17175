/*
 * Holds fixed icon and text lambdas as fields of a single object, so each lambda is built once and
 * the same instance is passed every time instead of a new one per composition. Each resolves its
 * string resource when it is composed, so the text follows the current locale. The object keeps no
 * state, and its fields can be used in any order.
 */
package com.soldaro.safes.ui.page.settings.command

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.AssignmentReturn
import androidx.compose.material.icons.outlined.ContentPasteGo
import androidx.compose.material.icons.outlined.Delete
import androidx.compose.material.icons.outlined.DeleteSweep
import androidx.compose.material.icons.outlined.HelpOutline
import androidx.compose.material.icons.outlined.MoreVert
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

import com.soldaro.safes.R

/**
 * Stateless composable lambdas shared by the template list page.
 */
@Suppress("ktlint:standard:function-naming")
internal object ComposableSingletonsTemplateListPage {

    /**
     * It has a content description because this lambda shows the icon with no text beside it.
     */
    internal val helpOutlineIcon: @Composable () -> Unit =
        {
            Icon(imageVector = Icons.Outlined.HelpOutline, contentDescription = stringResource(R.string.how_does_it_work))
        }

    internal val moreVertIcon: @Composable () -> Unit =
        {
            Icon(imageVector = Icons.Outlined.MoreVert, contentDescription = stringResource(R.string.show_more_actions))
        }

    internal val exportTextLabel: @Composable () -> Unit =
        {
            Text(text = stringResource(R.string.export_to_clipboard))
        }

    /**
     * The null description marks the icon as decorative, so screen readers skip it. Any spoken
     * label must come from elsewhere, such as a text slot next to it.
     */
    internal val contentPasteGoIcon: @Composable () -> Unit =
        {
            Icon(imageVector = Icons.Outlined.ContentPasteGo, contentDescription = null)
        }

    internal val importFromClipboardTextLabel: @Composable () -> Unit =
        {
            Text(text = stringResource(R.string.import_from_clipboard))
        }

    internal val assignmentReturnIcon: @Composable () -> Unit =
        {
            Icon(imageVector = Icons.Outlined.AssignmentReturn, contentDescription = null)
        }

    /**
     * This uses the same vector as contentPasteGoIcon but has a description, so it can stand alone
     * where no text goes with it.
     */
    internal val exportToClipboardIcon: @Composable () -> Unit =
        {
            Icon(
                imageVector = Icons.Outlined.ContentPasteGo,
                contentDescription = stringResource(R.string.export_to_clipboard),
            )
        }

    internal val removeSweepIcon: @Composable () -> Unit =
        {
            Icon(
                imageVector = Icons.Outlined.DeleteSweep,
                contentDescription = stringResource(R.string.remove),
            )
        }

    /**
     * Like assignmentReturnIcon, it is decorative, so accessibility services read nothing for it.
     */
    internal val deleteIcon: @Composable () -> Unit =
        {
            Icon(imageVector = Icons.Outlined.Delete, contentDescription = null)
        }

    internal val removeTemplateLabel: @Composable () -> Unit =
        {
            Text(text = stringResource(R.string.remove_template))
        }

    /**
     * The RowScope receiver fits this lambda to content slots that lay out children in a row, such
     * as Button content. Unlike the other fields, it cannot be passed where a plain () -> Unit is
     * expected.
     */
    internal val learnMoreLabel: @Composable RowScope.() -> Unit =
        {
            Text(text = stringResource(R.string.learn_more))
        }
}
