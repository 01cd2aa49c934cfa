/*
 * Shows a tabbed settings screen in which one list of SettingTab entries drives both the
 * ViewPager2 pages and the tab labels. initView sets the title, puts a bordered label in the title
 * bar's action container, wires the pager adapter and TabLayoutMediator, then attaches the click
 * handlers. Tapping the action area opens SettingExplanationActivity.
 */
package com.tools.countdown.ui.home.activity

import android.content.Intent
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.allen.library.shape.ShapeTextView
import com.clickshkfy.intelligence.R
import com.cssq.base.base.BaseActivity
import com.cssq.base.base.BaseViewModel
import com.google.android.material.tabs.TabLayoutMediator
import com.tools.countdown.databinding.ActivityCommonSettingBinding
import com.tools.countdown.db.entity.SettingType
import com.tools.countdown.ui.home.fragment.CommonSettingFragment
import unnamed.LazyInstance
import unnamed.SettingTab
import unnamed.dp
import unnamed.rightLayout

class CommonSettingActivity : BaseActivity<BaseViewModel<LazyInstance<*>>, ActivityCommonSettingBinding>() {

    /**
     * List order fixes the page index, so the fragment and the tab title at the same position
     * always come from the same entry, and adding an entry adds both.
     */
    private val data = arrayListOf(
        SettingTab(SettingType.COMMON, "通用配置"),
        SettingTab(SettingType.SINGLE_CLICK, "单击"),
        SettingTab(SettingType.DOUBLE_CLICK, "双击"),
        SettingTab(SettingType.LONG_CLICK, "长按"),
        SettingTab(SettingType.SLIDE, "滑动"),
        SettingTab(SettingType.MULTIPLE_CLICK, "多点")
    )

    override fun getLayoutId(): Int {
        return R.layout.activity_common_setting;
    }

    override fun getStatusBarView(): View {
        return mDataBinding.titleBar.vStatusBar
    }

    override fun initDataObserver() {

    }

    override fun initView() {
        mDataBinding.titleBar.tvTitle.text = "防检测设置"
        addDetailButton()
        mDataBinding.viewPager.run {
            // A limit equal to the list size (6) keeps every page's fragment alive once it is
            // created, so switching tabs does not recreate them.
            offscreenPageLimit = data.size
            adapter = object : FragmentStateAdapter(this@CommonSettingActivity) {
                override fun createFragment(position: Int): Fragment {
                    // Each page gets its own fragment keyed by the SettingType at that position,
                    // so position 2 yields a fragment for DOUBLE_CLICK.
                    return CommonSettingFragment.newInstance(data[position].type)
                }

                override fun getItemCount(): Int {
                    return data.size
                }
            }
        }
        // This must come after the adapter is set, because TabLayoutMediator.attach throws if the
        // ViewPager2 has no adapter yet.
        TabLayoutMediator(mDataBinding.tabLayout, mDataBinding.viewPager) { tab, position ->
            tab.text = data[position].title
        }.attach()

        initListener()

    }

    private fun openExplanation(view : View){
        startActivity(Intent(this, SettingExplanationActivity::class.java))
    }

    private fun addDetailButton() {
        val tvRight = ShapeTextView(this)
        // The label is 82 by 26 dp and is centered inside the action container.
        val layoutParams = FrameLayout.LayoutParams(82.dp, 26.dp)
        layoutParams.gravity = Gravity.CENTER
        tvRight.layoutParams = layoutParams
        tvRight.shapeBuilder?.setShapeStrokeColor(Color.parseColor("#FF536DFE"))?.setShapeStrokeWidth(1.dp)
            ?.setShapeCornersRadius(6.dp)?.into(tvRight)
        tvRight.gravity = Gravity.CENTER
        tvRight.setTextColor(Color.parseColor("#FF536DFE"))
        tvRight.textSize = 12f
        tvRight.text = "设置详解"
        mDataBinding.titleBar.flAction.let {
            it.rightLayout()
            it.addView(tvRight)
        }
    }

    private fun initListener() {
        mDataBinding.titleBar.ivBack.setOnClickListener{
            finish()
        }
        // The listener sits on the container rather than the label, so a tap anywhere in flAction
        // opens the explanation.
        mDataBinding.titleBar.flAction.setOnClickListener {
            openExplanation(it)
        }
    }
}
