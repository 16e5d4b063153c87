/*
 * Stand-in for Google Mobile Ads (play-services-ads), whose dependencies don't resolve here: AdView is a
 * plain view that holds the banner's place and size. No ad service is called.
 */
package com.google.android.gms.ads

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.widget.TextView

class AdView(context: Context) : TextView(context) {

    var adUnitId: String = ""

    init {
        gravity = Gravity.CENTER
        setBackgroundColor(Color.rgb(0xCF, 0xD8, 0xDC))
        setTextColor(Color.rgb(0x26, 0x32, 0x38))
    }

    fun setAdSize(adSize: AdSize) {
        minHeight = (adSize.height * resources.displayMetrics.density).toInt()
    }

    /**
     * Ignores the request and shows the text Ad; the real AdView fetches and shows an ad.
     */
    fun loadAd(adRequest: AdRequest) {
        text = "Ad"
    }
}

/** A banner's size in dp. */
class AdSize(val width: Int, val height: Int) {
    companion object {
        @JvmField
        val LARGE_BANNER = AdSize(320, 100)
    }
}

class AdRequest private constructor() {
    class Builder {
        fun build() = AdRequest()
    }
}
