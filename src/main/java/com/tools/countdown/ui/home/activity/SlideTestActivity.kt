/*
 * A swipe-test screen that shows four local images in a banner with a dot indicator. The title bar
 * and back button are set up in initView. That method also requests an interstitial ad once,
 * guarded by the same stored flag the tap-test screen uses.
 */
package com.tools.countdown.ui.home.activity

import android.graphics.Color
import android.view.View
import com.clickshkfy.intelligence.R
import com.cssq.base.base.BaseActivity
import com.cssq.base.base.BaseViewModel
import com.tools.countdown.databinding.ActivitySlideTestBinding
import com.youth.banner.adapter.BannerImageAdapter
import com.youth.banner.holder.BannerImageHolder
import com.youth.banner.indicator.CircleIndicator
import unnamed.SpHelper

class SlideTestActivity : BaseActivity<BaseViewModel<*>, ActivitySlideTestBinding>() {

    override fun getStatusBarView(): View = mDataBinding.titleBar.vStatusBar

    override fun getLayoutId(): Int = R.layout.activity_slide_test

    override fun initView() {
        mDataBinding.titleBar.clTitle.setBackgroundColor(Color.WHITE)
        mDataBinding.titleBar.tvTitle.text = "滑动测试"

        mDataBinding.titleBar.ivBack.setOnClickListener { finish() }

        val mixedImageList = listOf(
            R.drawable.ic_slide_test_1,
            R.drawable.ic_slide_test_2,
            R.drawable.ic_slide_test_3,
            R.drawable.ic_slide_test_4,
        )

        // Banner items are drawable resource ids, set straight into the holder's ImageView. A null
        // holder or ImageView is skipped.
        val myAdapter = object : BannerImageAdapter<Int>(mixedImageList) {
            override fun onBindView(holder: BannerImageHolder?, data: Int, position: Int, size: Int) {
                holder?.imageView?.setImageResource(data)
            }

        }

        // The lifecycle observer ties the banner to this activity. CircleIndicator draws one dot
        // per item, four here.
        mDataBinding.banner
            .setAdapter(myAdapter)
            .addBannerLifecycleObserver(this)
            .setIndicator(CircleIndicator(this))

        // Same one-time flag as SingleClickTestActivity; after it is stored by either screen, the
        // ad is not requested here.
        val isShowTestPage = SpHelper.get("INTERSTITIAL_TEST_PAGE", false) as Boolean
        if (!isShowTestPage) {
            showInterstitialAd {
                SpHelper.put("INTERSTITIAL_TEST_PAGE", true)
            }
        }
    }

    override fun initDataObserver() {
    }

}
