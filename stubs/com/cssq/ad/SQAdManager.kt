// Stand-in for the maker's ad SDK (com.cssq.ad.SQAdManager, not served): shows no ad and runs the
// close / reward / finish callback at once on the main thread, so the flows after an ad go on.
package com.cssq.ad

import android.app.Activity
import android.os.Handler
import android.os.Looper
import android.view.ViewGroup

object SQAdManager {

    /** The SDK's "splash ads only" mode: off. */
    @JvmStatic
    fun isOnlySplashAd(): Boolean = false

    @JvmStatic
    fun showInterstitial(activity: Activity, onClose: () -> Unit) {
        runOnMain(onClose)
    }

    @JvmStatic
    fun showReward(activity: Activity, onReward: () -> Unit) {
        runOnMain(onReward)
    }

    @JvmStatic
    fun showSplash(activity: Activity, container: ViewGroup, onFinish: () -> Unit) {
        runOnMain(onFinish)
    }

    /** No feed ad: the container is left empty. */
    @JvmStatic
    fun showFeed(activity: Activity, container: ViewGroup) {
        container.removeAllViews()
    }

    private fun runOnMain(block: () -> Unit) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            block()
        } else {
            Handler(Looper.getMainLooper()).post(block)
        }
    }
}
