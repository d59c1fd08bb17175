/*
 * Hosts an ads banner in Compose by wrapping an AdView in AndroidView: the factory builds the
 * view, sizes it and sends its first ad request, and Compose then lays it out at full width with
 * bottom padding.
 */
package com.soldaro.safes.ui.page

import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView

@Composable
fun AdMobBanner(adUnitId: String) {
    val context = LocalContext.current
    
    AndroidView(
        factory = {
            AdView(context).apply {
                // The size and unit id are set before loadAd, which the ads SDK requires of an
                // AdView.
                setAdSize(AdSize.BANNER)
                this.adUnitId = adUnitId
                // This runs only when the factory creates the view, so each AdView makes one
                // request, and recomposing with a different adUnitId leaves the existing view
                // unchanged.
                loadAd(AdRequest.Builder().build())
                layoutParams = FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
            }
        },
        modifier = Modifier
            .fillMaxWidth()
            .padding(bottom = 50.dp)
    )
}
