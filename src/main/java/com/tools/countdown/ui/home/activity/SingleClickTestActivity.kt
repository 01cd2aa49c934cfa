/*
 * A tap-test screen that counts taps on a test image and gives each tap a short floating effect.
 * Each tap adds a new icon to operateArea, pinned to the view with id iv_test. It then raises the
 * counter and starts a linear animation. The animation lifts the icon by slideDistance while
 * fading it out, and then removes it. clickCount is the only state; the clear button and every tap
 * share it. An interstitial ad is requested on entry until a stored flag says it has been shown.
 */
package com.tools.countdown.ui.home.activity

import android.animation.ValueAnimator
import android.graphics.Color
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.clickshkfy.intelligence.R
import com.cssq.base.base.BaseActivity
import com.cssq.base.base.BaseViewModel
import com.tools.countdown.databinding.ActivitySingleClickTestBinding
import unnamed.DimenUtils
import unnamed.SpHelper

class SingleClickTestActivity : BaseActivity<BaseViewModel<*>, ActivitySingleClickTestBinding>() {

    /**
     * Taps counted since the screen opened or since the last clear; clickCountView always shows
     * this value.
     */
    private var clickCount = 0

    // 动画向上滑动的距离 (dp转px)
    private val slideDistance = DimenUtils.dpToPx(30)

    override fun getStatusBarView(): View = mDataBinding.titleBar.vStatusBar

    override fun getLayoutId(): Int = R.layout.activity_single_click_test

    override fun initView() {
        mDataBinding.titleBar.tvTitle.text = "点击测试"
        mDataBinding.titleBar.clTitle.setBackgroundColor(Color.WHITE)
        initListener()
        
        // The key "INTERSTITIAL_TEST_PAGE" is also used by SlideTestActivity. Once either screen's
        // ad callback stores true, neither screen requests the ad again.
        val isShowTestPage = SpHelper.get("INTERSTITIAL_TEST_PAGE", false) as Boolean
        if (!isShowTestPage) {
            showInterstitialAd {
                SpHelper.put("INTERSTITIAL_TEST_PAGE", true)
            }
        }
    }

    private fun initListener() {
        mDataBinding.apply {
            titleBar.ivBack.setOnClickListener { finish() }

            // 点击icon生成新的ImageView在operate_area中
            testImage.setOnClickListener {
                // Each tap builds its own view, so rapid taps give several icons that animate and
                // are removed on their own.
                val newIconView = ImageView(this@SingleClickTestActivity)
                newIconView.setImageResource(R.drawable.ic_single_click_test_icon)

                val params = ConstraintLayout.LayoutParams(
                    ConstraintLayout.LayoutParams.WRAP_CONTENT,
                    ConstraintLayout.LayoutParams.WRAP_CONTENT
                )
                // Both constraints pin the icon's top and end edges to iv_test. With a 10dp top
                // margin, the icon appears just below that image's top-right corner.
                params.endToEnd = R.id.iv_test
                params.topToTop = R.id.iv_test
                params.setMargins(0, DimenUtils.dpToPx(10), 0, 0)
                newIconView.layoutParams = params
                operateArea.addView(newIconView)

                // Counting and animating are deferred until after the view is attached to
                // operateArea.
                newIconView.post {
                    clickCount++
                    clickCountView.text = clickCount.toString()

                    // 动画函数，并在结束后移除view
                    animateFadeOut(newIconView) {
                        // Removing on end stops fully transparent icons from piling up in
                        // operateArea.
                        operateArea.removeView(newIconView)
                    }
                }
            }

            // 清零按钮
            clearCountView.setOnClickListener {
                // Only the number is reset. Icons already animating keep going and remove
                // themselves.
                clickCount = 0
                clickCountView.text = clickCount.toString()
            }
        }
    }

    /**
     * Progress runs from 0 to 1 over the animator's default duration. At progress 0.5, alpha is
     * 0.5 and translationY is minus half of slideDistance (15dp in px), so the view moves up as it
     * fades.
     */
    private fun animateFadeOut(targetView: View, onEnd: () -> Unit) {
        val animator = ValueAnimator.ofFloat(0f, 1f)
        animator.interpolator = LinearInterpolator()

        animator.addUpdateListener { animation ->
            val progress = animation.animatedValue as Float
            val newTransY = -slideDistance * progress

            // 透明度直接等于 1 - 进度 (线性变化)
            val newAlpha = 1f - progress

            targetView.alpha = newAlpha
            targetView.translationY = newTransY
        }

        // Only the end event is used. Android also calls onAnimationEnd after a cancel, so the
        // view is still removed in that case.
        animator.addListener(object : android.animation.Animator.AnimatorListener {
            override fun onAnimationStart(animation: android.animation.Animator) {}
            override fun onAnimationEnd(animation: android.animation.Animator) {
                onEnd()
            }

            override fun onAnimationCancel(animation: android.animation.Animator) {}
            override fun onAnimationRepeat(animation: android.animation.Animator) {}
        })

        animator.start()
    }

    override fun initDataObserver() {
    }
}
