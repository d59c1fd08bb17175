/*
 * Returns a content-type function that ignores its argument and always yields null.
 */
package com.soldaro.safes.ui.page.settings.about

internal fun sponsorGridNoContentType(): (Any?) -> Nothing? = { null }
