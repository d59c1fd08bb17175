/*
 * Shows a settings screen for choosing the initial download type, which is stored as an int under
 * the "download_type_init" preference key. A Boolean state controls whether the customization
 * dialog is shown. The stored value is read into an int state keyed on that Boolean, so each open
 * or close reloads it. The list row's summary is derived from that int, and the dialog writes the
 * chosen value back before closing.
 */
package com.soldaro.safes.ui.page.settings.interaction

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.Scaffold
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.res.stringResource
import com.soldaro.safes.R
import com.soldaro.safes.ui.component.BackButton
import com.soldaro.safes.ui.component.LargeTopAppBar
import com.soldaro.safes.ui.component.PreferenceItem
import com.soldaro.safes.util.PreferenceUtil.getInt
import com.soldaro.safes.util.PreferenceUtil.updateInt

@Composable
fun InteractionPreferencePage(
    modifier: Modifier = Modifier,
    onBack: () -> Unit,
) {
    // The Scaffold's nestedScroll modifier and the large app bar share this behavior, so scrolling
    // the list collapses the top bar.
    val scrollBehavior = TopAppBarDefaults.exitUntilCollapsedScrollBehavior()
    var showDownloadTypeDialog by remember {
        mutableStateOf(false)
    }
    // Re-read the saved value whenever the dialog is opened or closed
    val downloadType = remember(showDownloadTypeDialog) {
        mutableIntStateOf("download_type_init".getInt())
    }

    Scaffold(
        modifier = modifier.nestedScroll(scrollBehavior.nestedScrollConnection),
        topBar = {
            LargeTopAppBar(
                title = {
                },
                navigationIcon = {
                    BackButton(onBack)
                },
                scrollBehavior = scrollBehavior
            )
        },
        content = { paddingValues ->
            LazyColumn(
                modifier = Modifier.padding(paddingValues)
            ) {
                item {
                }

                item {
                    // A stored value of 1 shows the use-previous-selection text, and 0 or any
                    // other value shows none.
                    PreferenceItem(
                        title = stringResource(R.string.download_type),
                        summary = if (downloadType.intValue == 1)
                            stringResource(R.string.use_previous_selection)
                        else
                            stringResource(R.string.none),
                        onClick = {
                            showDownloadTypeDialog = true
                        }
                    )
                }
            }
        }
    )

    if (showDownloadTypeDialog){
        // The dialog starts from the currently loaded value. Dismissing only closes it, while
        // applying saves the chosen int first. The close that follows then reloads downloadType,
        // so the summary shows the saved choice.
        DownloadTypeCustomizationDialog(
            onDismissRequest = {
                showDownloadTypeDialog = false
            },
            downloadTypeInit = downloadType.intValue,
            applyChanged = {
                "download_type_init".updateInt(it)
                showDownloadTypeDialog = false
            }
        )
    }
}
