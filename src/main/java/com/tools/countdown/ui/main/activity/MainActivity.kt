/*
 * Hosts two pages in a ViewPager2, the home fragment and the template fragment, and names their
 * tabs from titles through a TabLayoutMediator.
 */
package com.tools.countdown.ui.main.activity

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.clickshkfy.intelligence.R
import com.cssq.base.base.BaseActivity
import com.cssq.base.base.BaseViewModel
import com.google.android.material.tabs.TabLayoutMediator
import com.tools.countdown.databinding.ActivityMainBinding
import com.tools.countdown.ui.home.fragment.HomeFragment
import com.tools.countdown.ui.model.fragment.ModelFragment

/**
 * 主页: the launcher, with the home page and the template list as its two tabs.
 */
class MainActivity : BaseActivity<BaseViewModel<*>, ActivityMainBinding>() {

    /**
     * Its size sets both the page count and the offscreen limit; a third title would get another
     * ModelFragment, since createFragment maps every position but 0 to it.
     */
    private val titles = listOf("首页", "模版")

    override fun getLayoutId(): Int = R.layout.activity_main

    override fun initView() {
        mDataBinding.viewPager.run {
            // Both pages stay alive, so switching tabs keeps their state.
            offscreenPageLimit = titles.size
            adapter = object : FragmentStateAdapter(this@MainActivity) {
                override fun createFragment(position: Int): Fragment =
                    if (position == 0) HomeFragment() else ModelFragment()

                override fun getItemCount(): Int = titles.size
            }
        }
        // The adapter must be set before attach, which reads the page count from it; attach throws
        // if the pager has no adapter yet.
        TabLayoutMediator(mDataBinding.tabLayout, mDataBinding.viewPager) { tab, position ->
            tab.text = titles[position]
        }.attach()
    }

    override fun initDataObserver() {
    }
}
