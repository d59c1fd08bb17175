/*
 * Exposes twelve fixed accent colors as composable getters, in primary, secondary and tertiary
 * groups that are resolved through a1, a2 and a3 respectively.
 */
package com.soldaro.safes.ui.theme

import androidx.compose.runtime.Composable
import com.kyant.monet.a1
import com.kyant.monet.a2
import com.kyant.monet.a3

object FixedAccentColors {
    val primaryFixed
        @Composable get() = 90.a1
    val primaryFixedDim
        @Composable get() = 80.a1
    val onPrimaryFixed
        @Composable get() = 10.a1
    val onPrimaryFixedVariant
        @Composable get() = 30.a1
    val secondaryFixed
        @Composable get() = 90.a2
    val secondaryFixedDim
        @Composable get() = 80.a2
    val onSecondaryFixed
        @Composable get() = 10.a2
    val onSecondaryFixedVariant
        @Composable get() = 30.a2
    val tertiaryFixed
        @Composable get() = 90.a3
    val tertiaryFixedDim
        @Composable get() = 80.a3
    val onTertiaryFixed
        @Composable get() = 10.a3
    val onTertiaryFixedVariant
        @Composable get() = 30.a3
}
