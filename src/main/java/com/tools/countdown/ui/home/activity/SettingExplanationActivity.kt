/*
 * Shows the settings explanation screen opened from CommonSettingActivity's title-bar action. Its
 * content comes from the layout, and the code only sets the title, a white title-bar background
 * and a back handler that finishes the activity.
 */
package com.tools.countdown.ui.home.activity

import android.graphics.Color
import android.view.View
import com.clickshkfy.intelligence.R
import com.cssq.base.base.BaseActivity
import com.cssq.base.base.BaseViewModel
import com.tools.countdown.databinding.ActivitySettingExplanationBinding

class SettingExplanationActivity : BaseActivity<BaseViewModel<*>, ActivitySettingExplanationBinding>() {

    override fun getLayoutId(): Int {
        return R.layout.activity_setting_explanation
    }

    override fun getStatusBarView(): View {
        return mDataBinding.titleBar.vStatusBar
    }

    override fun initDataObserver() {

    }

    override fun initView() {
        mDataBinding.run {
            titleBar.tvTitle.text = "设置详解"
            titleBar.titleLayout.setBackgroundColor(Color.WHITE)
            titleBar.ivBack.setOnClickListener {
                finish()
            }
        }
    }

}
