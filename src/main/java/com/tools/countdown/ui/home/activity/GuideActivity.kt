/*
 * Guides the user to enable the accessibility service, with a step hint and a button that hands
 * off to AccessibilityHelper to open the system accessibility settings.
 */
package com.tools.countdown.ui.home.activity

import android.view.View
import com.clickshkfy.intelligence.R
import com.cssq.base.base.BaseActivity
import com.cssq.base.base.BaseViewModel
import com.tools.countdown.databinding.ActivityGuideBinding
import unnamed.AccessibilityHelper

class GuideActivity : BaseActivity<BaseViewModel<*>, ActivityGuideBinding>() {

    override fun getLayoutId(): Int {
        return R.layout.activity_guide;
    }

    override fun getStatusBarView(): View {
        return mDataBinding.titleBar.vStatusBar
    }

    override fun initDataObserver() {

    }

    override fun initView() {
        mDataBinding.titleBar.tvTitle.text = "如何开启辅助功能"
        mDataBinding.titleBar.ivBack.setOnClickListener{
            finish()
        }
        mDataBinding.run {
            tvOne.text = "4.在列表中找到【自动智能连点器】"
            tvOpen.setOnClickListener {
                AccessibilityHelper.instance.openAccessibilitySettings(this@GuideActivity)
            }
        }
        // Unlike the stored one-time gate in LongClickTestActivity, the interstitial is requested
        // every time this screen initializes.
        showInterstitial { }


    }

}
