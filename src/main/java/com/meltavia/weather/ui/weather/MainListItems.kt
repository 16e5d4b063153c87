/*
 * Each member is a composable lambda with a LazyItemScope receiver, so callers can pass it
 * straight in as lazy-list item content. The banner embeds a classic Android view through
 * Compose's AndroidView interop.
 */
package com.meltavia.weather.ui.weather

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView

/* Shared list items of the main screen: a banner ad and two vertical spacers. */
object MainListItems {
    /**
     * The factory runs only when the view is created, so the ad size, unit id and first ad request
     * are set once there instead of on every recomposition.
     */
    internal val adBanner: @Composable LazyItemScope.() -> Unit = {
        AndroidView(
            factory = { context ->
                val view = AdView(context)
                view.setAdSize(AdSize.LARGE_BANNER)
                view.adUnitId = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX"
                view.loadAd(AdRequest.Builder().build())
                view
            },
            modifier = Modifier.fillMaxWidth()
        )
    }
    /**
     * Adds a 14 dp vertical gap: the top padding on an empty Spacer gives it that height.
     */
    internal val sectionSpacer: @Composable LazyItemScope.() -> Unit = {
        Spacer(Modifier.padding(top = 14.dp))
    }
    /**
     * Same as sectionSpacer, but with a 40 dp gap.
     */
    internal val bottomSpacer: @Composable LazyItemScope.() -> Unit = {
        Spacer(Modifier.padding(top = 40.dp))
    }
}
