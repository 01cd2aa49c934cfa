package com.cssq.base.base

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.view.View
import android.view.ViewGroup
import androidx.databinding.ViewDataBinding
import com.cssq.ad.SQAdManager
import com.gyf.immersionbar.ImmersionBar
import com.tools.countdown.ui.main.activity.AdBaseActivity
import unnamed.AdConfigManager

/**
 * Base of every screen: the binding and view model set-up of AdBaseActivity, the status bar view,
 * the overlay permission check and the ad calls. Ads go through the ad stand-in SQAdManager; with
 * ads off (this screen or the app's config) no ad is asked for and the callback runs at once.
 */
abstract class BaseActivity<VM : BaseViewModel<*>, DB : ViewDataBinding> : AdBaseActivity<VM, DB>() {

    private var adEnabled = true

    /** Run once the overlay permission is granted on return from its settings page. */
    private var pendingOnGranted: (() -> Unit)? = null

    /** The view standing in for the status bar at the top of the layout, if the screen has one. */
    open fun getStatusBarView(): View? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        getStatusBarView()?.let {
            ImmersionBar.with(this).statusBarView(it).statusBarDarkFont(true).init()
        }
    }

    override fun onResume() {
        super.onResume()
        val onGranted = pendingOnGranted ?: return
        if (Settings.canDrawOverlays(this)) {
            pendingOnGranted = null
            onGranted()
        }
    }

    fun setAdEnabled(enabled: Boolean) {
        adEnabled = enabled
    }

    private fun isAdOn(): Boolean = adEnabled && AdConfigManager.instance.isAdEnabled()

    /**
     * The clicker draws over other apps, so it needs the overlay permission. Granted: onGranted runs
     * now. Otherwise the system page for it opens, and onGranted runs when the user comes back with
     * the permission granted.
     */
    fun checkPermission(onGranted: () -> Unit) {
        if (Settings.canDrawOverlays(this)) {
            pendingOnGranted = null
            onGranted()
            return
        }
        pendingOnGranted = onGranted
        startActivity(
            Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:$packageName"))
        )
    }

    fun showInterstitial(onClose: () -> Unit) {
        if (isAdOn()) SQAdManager.showInterstitial(this, onClose) else onClose()
    }

    fun showInterstitialAd(onClose: () -> Unit) {
        showInterstitial(onClose)
    }

    /** adCallback is the reward: it runs once the reward ad has been watched. */
    fun showRewardAd(adCallback: () -> Unit) {
        if (isAdOn()) SQAdManager.showReward(this, adCallback) else adCallback()
    }

    fun showSplashAd(container: ViewGroup, onFinish: () -> Unit) {
        if (isAdOn() && !isFinishing) SQAdManager.showSplash(this, container, onFinish) else onFinish()
    }

    /** The feed ad of a start page (Home). */
    fun adStartFeed(container: ViewGroup) {
        showFeed(container)
    }

    /** The feed ad inside a dialog. */
    fun showAd(container: ViewGroup) {
        showFeed(container)
    }

    /** A feed ad in container, which is shown with ads on and hidden with them off. */
    fun showFeed(container: ViewGroup) {
        if (isAdOn()) {
            container.visibility = View.VISIBLE
            SQAdManager.showFeed(this, container)
        } else {
            container.visibility = View.GONE
        }
    }
}
