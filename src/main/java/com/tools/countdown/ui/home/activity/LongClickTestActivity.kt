/*
 * Tests a long press: holding ivTest fills a progress bar by one step every 50 ms, and lifting or
 * cancelling the touch resets it to zero. startProgress and resetProgress share progressJob and
 * progress, and because starting always resets first, at most one loop runs at a time. An
 * interstitial is gated by a stored flag.
 */
package com.tools.countdown.ui.home.activity

import android.annotation.SuppressLint
import android.graphics.Color
import android.view.MotionEvent
import android.view.View
import androidx.lifecycle.lifecycleScope
import com.clickshkfy.intelligence.R
import com.cssq.base.base.BaseActivity
import com.cssq.base.base.BaseViewModel
import com.tools.countdown.databinding.ActivityLongClickTestBinding
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import unnamed.KeyValueStore

class LongClickTestActivity : BaseActivity<BaseViewModel<*>, ActivityLongClickTestBinding>() {

    /**
     * The job is launched in lifecycleScope, so it is cancelled when the activity is destroyed
     * even if no touch-up arrives.
     */
    private var progressJob: Job? = null
    private var progress = 0

    override fun getLayoutId(): Int {
        return R.layout.activity_long_click_test;
    }

    override fun getStatusBarView(): View {
        return mDataBinding.titleBar.vStatusBar
    }

    override fun initDataObserver() {

    }

    override fun initView() {
        mDataBinding.run {
            titleBar.titleLayout.setBackgroundColor(Color.WHITE)
            titleBar.tvTitle.text = "长按测试"
            initListener()
        }
        // The interstitial is shown on this page only until it has been closed once
        val has = KeyValueStore.instance.getValue("INTERSTITIAL_TEST_PAGE", false) as Boolean
        if (!has) {
            showInterstitial {
                // The flag is written only when showInterstitial invokes this callback, so until
                // then each visit requests the interstitial again.
                KeyValueStore.instance.putValue("INTERSTITIAL_TEST_PAGE", true)
            }
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun initListener() {
        mDataBinding.titleBar.ivBack.setOnClickListener {
            finish()
        }

        // Returning true consumes every event, so ACTION_UP reaches this listener after
        // ACTION_DOWN, while ACTION_MOVE passes through with no effect.
        mDataBinding.ivTest.setOnTouchListener { _, event ->
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    startProgress()
                }
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                    resetProgress()
                }
            }
            true
        }
    }

    private fun startProgress() {
        // Any job left from an earlier press is cancelled first, so two loops never increment
        // progress together.
        resetProgress()
        progressJob = lifecycleScope.launch {
            while (true) {
                progress++
                if (progress > 100) progress = 100
                mDataBinding.progress.progress = progress
                delay(50)
            }
        }
    }

    private fun resetProgress() {
        progressJob?.let {
            if (it.isActive) it.cancel()
        }
        progressJob = null
        progress = 0
        mDataBinding.progress.progress = progress
    }


}
