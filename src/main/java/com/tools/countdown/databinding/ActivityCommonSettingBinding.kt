/*
 * Finds the common-setting screen's views by id once, in the constructor, and keeps them as
 * fields: the title bar wrapped in its own LayoutTitleBarBinding, the tab strip and the pager.
 * inflate builds the tree with no parent and hands its root to bind, which only calls the
 * constructor.
 */
package com.tools.countdown.databinding

import android.view.LayoutInflater
import android.view.View
import androidx.databinding.ViewDataBinding
import androidx.viewpager2.widget.ViewPager2
import com.clickshkfy.intelligence.R
import com.google.android.material.tabs.TabLayout

/**
 * Binding of layout/activity_common_setting.xml, in the form the data-binding compiler generates.
 */
class ActivityCommonSettingBinding(root: View) : ViewDataBinding(root) {

    val titleBar: LayoutTitleBarBinding = LayoutTitleBarBinding.bind(root.findViewById<View>(R.id.title_bar))
    val tabLayout: TabLayout = root.findViewById(R.id.tab_layout)
    val viewPager: ViewPager2 = root.findViewById(R.id.view_pager)

    companion object {
        @JvmStatic
        fun bind(view: View): ActivityCommonSettingBinding = ActivityCommonSettingBinding(view)

        @JvmStatic
        fun inflate(inflater: LayoutInflater): ActivityCommonSettingBinding =
            bind(inflater.inflate(R.layout.activity_common_setting, null, false))
    }
}
