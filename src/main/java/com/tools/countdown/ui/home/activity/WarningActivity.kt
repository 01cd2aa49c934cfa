/*
 * Shows the usage-notes page with a back button. An interstitial ad is requested every time it
 * opens, and the empty callback stores no flag.
 */
package com.tools.countdown.ui.home.activity

import android.view.View
import com.clickshkfy.intelligence.R
import com.cssq.base.base.BaseActivity
import com.cssq.base.base.BaseViewModel
import com.tools.countdown.databinding.ActivityWarningBinding

class WarningActivity : BaseActivity<BaseViewModel<*>, ActivityWarningBinding>() {

    override fun getStatusBarView(): View = mDataBinding.titleBar.vStatusBar

    override fun getLayoutId(): Int = R.layout.activity_warning

    override fun initView() {
        mDataBinding.titleBar.tvTitle.text = "使用注意事项"
        mDataBinding.titleBar.ivBack.setOnClickListener { finish() }
        showInterstitialAd {
        }
    }

    override fun initDataObserver() {
    }

}
