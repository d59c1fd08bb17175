/*
 * Holds one Material 3 Shapes instance that keeps all its default corners.
 */
package com.soldaro.safes.ui.theme

import androidx.compose.material3.Shapes

val Shapes = Shapes()
