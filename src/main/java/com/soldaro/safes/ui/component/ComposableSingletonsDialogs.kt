package com.soldaro.safes.ui.component

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.HelpOutline
import androidx.compose.material.icons.outlined.SignalCellularConnectedNoInternet4Bar
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import com.soldaro.safes.R

// Shared composable lambdas used by the dialogs.
object ComposableSingletonsDialogs {
    // Icon for the cellular download dialog.
    internal val cellularDownloadIcon: @Composable () -> Unit = {
      Icon(Icons.Outlined.SignalCellularConnectedNoInternet4Bar, null)
    }
    // Title for the cellular download dialog.
    internal val cellularDownloadTitle: @Composable () -> Unit = {
      Text(
        text = "Download with cellular network?",
        style = MaterialTheme.typography.titleLarge,
        textAlign = TextAlign.Center
      )
    }
    // "How does it work" label.
    internal val howDoesItWorkLabel: @Composable () -> Unit = {
      Text(stringResource(R.string.how_does_it_work))
    }
    // Help icon.
    internal val helpOutlineIcon: @Composable () -> Unit = {
      Icon(Icons.Outlined.HelpOutline, null)
    }
    // Empty composable content.
    internal val emptyContent: @Composable () -> Unit = {
    }
    // Buttons for the cellular download dialog.
    internal val cellularDownloadButtons: @Composable () -> Unit = {
      SealDialogButtonVariant(shape = TopButtonShape, text = stringResource(R.string.allow_always), onClick = {})
      SealDialogButtonVariant(shape = MiddleButtonShape, text = stringResource(R.string.allow_once), onClick = {})
      SealDialogButtonVariant(shape = BottomButtonShape, text = stringResource(R.string.dont_allow), onClick = {})
    }
    // Complete cellular download dialog.
    internal val cellularDownloadDialog: @Composable () -> Unit = {
      SealDialogVariant(
        {},
        Modifier,
        cellularDownloadButtons,
        cellularDownloadIcon,
        cellularDownloadTitle
      )
    }
}
