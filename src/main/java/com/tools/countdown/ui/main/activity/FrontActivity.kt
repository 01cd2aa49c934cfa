/*
 * Splash screen that shows a splash ad and closes itself when the ad callback fires. Meanwhile a
 * progress bar loops from 0 to 100 every 10 seconds. The back key is ignored, and the animator is
 * cancelled when the activity is destroyed.
 */
package com.tools.countdown.ui.main.activity

import android.animation.ObjectAnimator
import com.clickshkfy.intelligence.R
import com.cssq.base.base.BaseActivity
import com.cssq.base.base.BaseViewModel
import com.tools.countdown.databinding.ActivitySplashBinding
import unnamed.AppLogger

/**
* 启动页
*
*/
class FrontActivity : BaseActivity<BaseViewModel<*>, ActivitySplashBinding>() {

    private var progressAnimator: ObjectAnimator? = null
    private var adShown = false

    override fun getLayoutId(): Int = R.layout.activity_splash

    override fun initView() {
        AppLogger.log("热开屏---------")
        // The adShown flag stops a second initView call from requesting the ad again.
        if (!adShown) {
            adShown = true
            showSplashAd(mDataBinding.splashAdContainer) {
                finish()
            }
        }
        // Any earlier animator is stopped before a new one replaces it, so two animators never
        // drive the bar at once.
        progressAnimator?.let { animator ->
            if (animator.isRunning) {
                animator.cancel()
            }
        }
        progressAnimator = ObjectAnimator.ofInt(mDataBinding.progressBar, "progress", 0, 100).apply {
            duration = 10000
            repeatCount = ObjectAnimator.INFINITE
            start()
        }
    }

    override fun onBackPressed() {
        // 开屏期间屏蔽返回键
    }

    override fun initDataObserver() {
    }

    override fun onDestroy() {
        progressAnimator?.let { animator ->
            if (animator.isRunning) {
                animator.cancel()
            }
        }
        super.onDestroy()
    }
}
