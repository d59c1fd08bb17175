/*
 * Maps a grid index to its sponsor's content type, so the index must lie within items.
 */
package com.soldaro.safes.ui.page.settings.about

import com.soldaro.safes.util.SponsorShip

internal fun sponsorGridContentType(
    contentType: (SponsorShip) -> Any?,
    items: List<SponsorShip>
): (index: Int) -> Any? = { index -> contentType(items[index]) }
