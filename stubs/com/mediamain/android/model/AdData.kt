package com.mediamain.android.model

/**
 * Stand-in for the ad SDK's ad data: only the fields that InterstitialAdDialog reads, set by the
 * caller.
 */
class AdData {
    var imageUrl: String? = null

    /** Width and height in pixels, such as "800*400". */
    var imageSize: String? = null
}
