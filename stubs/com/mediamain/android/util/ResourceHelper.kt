package com.mediamain.android.util

import android.content.Context

/**
 * Stand-in for the ad SDK's resource helper: finds the app's resources by name.
 */
object ResourceHelper {

    fun getStyleId(context: Context, name: String): Int = find(context, name, "style")

    fun getLayoutId(context: Context, name: String): Int = find(context, name, "layout")

    fun getId(context: Context, name: String): Int = find(context, name, "id")

    private fun find(context: Context, name: String, type: String): Int =
        context.resources.getIdentifier(name, type, context.packageName)
}
