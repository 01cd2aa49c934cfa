/*
 * Finds the main screen's pager and tab strip by id once, at construction; MainActivity joins the
 * two with a TabLayoutMediator. inflate builds the tree with no parent and passes its root to
 * bind, which only calls the constructor.
 */
package com.tools.countdown.databinding

import android.view.LayoutInflater
import android.view.View
import androidx.databinding.ViewDataBinding
import androidx.viewpager2.widget.ViewPager2
import com.clickshkfy.intelligence.R
import com.google.android.material.tabs.TabLayout

/**
 * Binding of layout/activity_main.xml, in the form the data-binding compiler generates.
 */
class ActivityMainBinding(root: View) : ViewDataBinding(root) {

    val viewPager: ViewPager2 = root.findViewById(R.id.view_pager)
    val tabLayout: TabLayout = root.findViewById(R.id.tab_layout)

    companion object {
        @JvmStatic
        fun bind(view: View): ActivityMainBinding = ActivityMainBinding(view)

        @JvmStatic
        fun inflate(inflater: LayoutInflater): ActivityMainBinding =
            bind(inflater.inflate(R.layout.activity_main, null, false))
    }
}
