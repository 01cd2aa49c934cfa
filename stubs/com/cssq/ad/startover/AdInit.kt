// Stand-in for the maker's ad SDK start-up (com.cssq.ad.startover.AdInit, not served): its
// configuration answers "no blacklist".
package com.cssq.ad.startover

object AdInit {

    @Volatile
    private var blacklisted = false

    @JvmStatic
    fun initAdForApplication() {
        blacklisted = false
    }

    /** Whether the server put this device on the ad blacklist. */
    @JvmStatic
    fun isBlackAd(): Boolean = blacklisted

    /** Only for tests: what a blacklisting server answer would set. */
    @JvmStatic
    fun setBlackAd(black: Boolean) {
        blacklisted = black
    }
}
