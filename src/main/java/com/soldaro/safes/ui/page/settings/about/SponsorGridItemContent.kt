/*
 * Builds the composable that a lazy grid calls for each index, drawing that sponsor as a
 * SponsorItem with a click handler bound to it.
 */
package com.soldaro.safes.ui.page.settings.about

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.soldaro.safes.util.SponsorShip

internal fun sponsorGridItemContent(
    items: List<SponsorShip>,
    onSponsorClick: (SponsorShip) -> Unit
): @Composable LazyGridItemScope.(index: Int) -> Unit = { index ->
    val item = items[index]
    val onClick = remember(onSponsorClick, item) {
        { onSponsorClick(item) }
    }
    SponsorItem(
        sponsorShip = item,
        onClick = onClick
    )
}
