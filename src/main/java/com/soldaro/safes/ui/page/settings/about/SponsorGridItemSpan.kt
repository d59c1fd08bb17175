/*
 * Adapts a per-sponsor span function to the scope-and-index form that lazy grids use, looking up
 * each sponsor by its index in items.
 */
package com.soldaro.safes.ui.page.settings.about

import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope
import com.soldaro.safes.util.SponsorShip

internal fun sponsorGridItemSpan(
    span: (LazyGridItemSpanScope, SponsorShip) -> GridItemSpan,
    items: List<SponsorShip>
): (LazyGridItemSpanScope, Int) -> GridItemSpan = { scope, index -> span(scope, items[index]) }
