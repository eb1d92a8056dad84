package com.android.sdk.lib.common.util

import android.content.res.Resources

/**
 * Stand-in for the SDK's screen helper: sizes from the display metrics.
 */
object ScreenUtils {

    /** In pixels. */
    val screenWidth: Int
        get() = Resources.getSystem().displayMetrics.widthPixels

    fun dpToPx(dp: Float): Float = dp * Resources.getSystem().displayMetrics.density
}
