/*
 * Turns a per-sponsor key function into an index-based one for lazy grid items.
 */
package com.soldaro.safes.ui.page.settings.about

import com.soldaro.safes.util.SponsorShip

internal fun sponsorGridItemKey(
    key: (SponsorShip) -> Any,
    items: List<SponsorShip>
): (index: Int) -> Any = { index -> key(items[index]) }
