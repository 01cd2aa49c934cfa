/*
 * Builds the home screen, which shows either a prompt to turn on the accessibility service or the
 * test and control entries, depending on whether the service is enabled. The capture and show-menu
 * entries are unlocked once per day: RewardStore keeps the formatted date of the last unlock under
 * one key per entry, and that date is compared with today's. If they match, a click sends the
 * action string over EventChannel at once. Otherwise the click shows a rewarded ad, whose callback
 * saves today's date, clears the ad icon and then sends the action. Two main-thread event bus
 * handlers hide or restore the feed ad and the ad icons.
 */
package com.tools.countdown.ui.home.fragment

import android.content.Intent
import android.view.View
import com.clickshkfy.intelligence.R
import com.cssq.base.base.BaseActivity
import com.cssq.base.base.BaseLazyFragment
import com.gyf.immersionbar.ImmersionBar
import com.tools.countdown.controller.service.EventChannel
import com.tools.countdown.databinding.FragmentHomeBinding
import com.tools.countdown.event.AddAdStartFeed
import com.tools.countdown.event.RemoveAdStartFeed
import com.tools.countdown.ui.home.activity.CommonSettingActivity
import com.tools.countdown.ui.home.activity.GuideActivity
import com.tools.countdown.ui.home.activity.LongClickTestActivity
import com.tools.countdown.ui.home.activity.SingleClickTestActivity
import com.tools.countdown.ui.home.activity.SlideTestActivity
import com.tools.countdown.ui.home.activity.WarningActivity
import com.tools.countdown.ui.home.viewmodel.HomeViewModel
import java.util.Date
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.AdConfigManager
import unnamed.DateUtil
import unnamed.LoginChecker
import unnamed.RewardStore
import unnamed.clearIcon
import unnamed.hide
import unnamed.setCheckedClickListener
import unnamed.setIcon
import unnamed.show

/**
 * 首页
 */
class HomeFragment : BaseLazyFragment<HomeViewModel, FragmentHomeBinding>() {

    override fun getLayoutId(): Int {
        return R.layout.fragment_home
    }

    override fun initView() {
        val binding = mDataBinding

        LoginChecker.prepareAccessService(requireContext())

        LoginChecker.checkOverlayPermission(requireContext())

        // 使用状态栏沉浸
        ImmersionBar.with(this)
            .statusBarDarkFont(false)
            .statusBarView(binding.divider)
            .init()

        // 广告开启时，当天未解锁的入口显示广告图标
        if (AdConfigManager.config.isAdEnabled()) {
            // The check is plain string equality with today's formatted date, so a date saved on
            // an earlier day puts the ad icon back on the next launch.
            val homeCaptureDate = RewardStore.get("REWARD_HOME_CAPTURE", "") as String
            if (homeCaptureDate != DateUtil.formatDate(Date())) {
                binding.tvCapture.setIcon(R.drawable.ic_home_ad)
            }

            val homeMenuDate = RewardStore.get("REWARD_HOME_MENU", "") as String
            if (homeMenuDate != DateUtil.formatDate(Date())) {
                binding.tvOpenWindow.setIcon(R.drawable.ic_home_ad)
            }
        }

        // Listeners are attached after the icons are set, so a click's callback can clear an icon
        // that is already shown.
        initListener()
    }

    /**
     * Nothing is observed, so the view model takes no part in this screen.
     */
    override fun initDataObserver() {

    }

    /**
     * The cast requires the host activity to be a BaseActivity; any other host throws
     * ClassCastException here and in both click handlers.
     */
    override fun lazyLoadData() {
        // 加载首页广告
        (requireActivity() as BaseActivity<*, *>).adStartFeed(mDataBinding.frame)
    }

    /**
     * 功能按钮点击初始化
     */
    private fun initListener() {
        // Capturing the binding once lets the capture and menu lambdas pass the same instance to
        // their handlers, which clear icons on it later.
        val viewBinding = mDataBinding

        viewBinding.apply {
            // 设置
            secondShapeText.setOnClickListener { onSettingClick(it) }
            // 开启无障碍服务
            firstShapeText.setOnClickListener { onAccessServiceClick(it) }
            // 单击测试
            tvSingleClickTest.setCheckedClickListener {
                startActivity(Intent(requireContext(), SingleClickTestActivity::class.java))
            }
            // 长按测试
            tvLongClickTest.setCheckedClickListener {
                startActivity(Intent(requireContext(), LongClickTestActivity::class.java))
            }
            // 滑动测试
            tvSlideTest.setCheckedClickListener {
                startActivity(Intent(requireContext(), SlideTestActivity::class.java))
            }
            // 使用指引
            firstShapeLinear.setOnClickListener { onGuideClick(it) }
            // 注意事项
            fifthShapeLinear.setOnClickListener { onWarningClick(it) }
            // 截屏
            firstLinear.setOnClickListener { view -> onCaptureClick(viewBinding, view) }
            // 显示/隐藏
            fourthLinear.setOnClickListener { view -> onMenuClick(viewBinding, view) }
        }
    }

    /**
     * 注意事项
     * @param view 点击 View
     */
    private fun onWarningClick(view: View) {
        startActivity(Intent(requireContext(), WarningActivity::class.java))
    }

    /**
     * 无障碍服务
     * @param view 点击 View
     */
    private fun onAccessServiceClick(view: View) {
        LoginChecker.openAccessService(requireContext())
    }

    /**
     * 使用指引
     * @param view 点击 View
     */
    private fun onGuideClick(view: View) {
        startActivity(Intent(requireContext(), GuideActivity::class.java))
    }

    /**
     * 设置
     * @param view 点击 View
     */
    private fun onSettingClick(view: View) {
        startActivity(Intent(requireContext(), CommonSettingActivity::class.java))
    }

    /**
     * 截屏，当天未解锁时先看激励广告
     * @param viewBinding 主页 ViewBinding
     * @param view 点击 View
     */
    private fun onCaptureClick(viewBinding: FragmentHomeBinding, view: View) {
        // All of the unlock logic runs inside the callback passed to ensureLogin, so nothing below
        // happens unless that callback is invoked.
        LoginChecker.ensureLogin(requireContext()) {
            val homeCaptureDate = RewardStore.get("REWARD_HOME_CAPTURE", "") as String
            val today = DateUtil.formatDate(Date())
            // The day's date is read once and reused. If the date saved under REWARD_HOME_CAPTURE
            // equals today's string, ACTION_CAPTURE is sent without an ad. Otherwise the date is
            // saved only in the ad callback, so an ad that never calls back leaves the entry
            // locked.
            if (homeCaptureDate == today) {
                EventChannel.instance.sendAsync("ACTION_CAPTURE")
                return@ensureLogin
            }

            (requireActivity() as BaseActivity<*, *>).showRewardAd(adCallback = {
                RewardStore.put("REWARD_HOME_CAPTURE", today)
                viewBinding.tvCapture.clearIcon()
                EventChannel.instance.sendAsync("ACTION_CAPTURE")
            })
        }
    }

    /**
     * 显示/隐藏悬浮菜单，当天未解锁时先看激励广告
     * @param viewBinding 主页 ViewBinding
     * @param view 点击 View
     */
    private fun onMenuClick(viewBinding: FragmentHomeBinding, view: View) {
        // This follows the capture flow, using the REWARD_HOME_MENU key, the tvOpenWindow icon and
        // the ACTION_SHOW action.
        LoginChecker.ensureLogin(requireContext()) {
            val homeMenuDate = RewardStore.get("REWARD_HOME_MENU", "") as String
            val today = DateUtil.formatDate(Date())
            if (homeMenuDate == today) {
                EventChannel.instance.sendAsync("ACTION_SHOW")
                return@ensureLogin
            }

            (requireActivity() as BaseActivity<*, *>).showRewardAd(adCallback = {
                RewardStore.put("REWARD_HOME_MENU", today)
                viewBinding.tvOpenWindow.clearIcon()
                EventChannel.instance.sendAsync("ACTION_SHOW")
            })
        }
    }

    override fun onResume() {
        super.onResume()
        // The check runs on every resume, not only at setup, so coming back after enabling the
        // service switches the panels without rebuilding the view.
        val viewBinding = mDataBinding
        // 根据无障碍服务状态更新 UI
        if (LoginChecker.isAccessServiceEnabled(requireContext())) {
            viewBinding.llOpenAccessService.hide()
            viewBinding.llControllerAction.show()
        } else {
            viewBinding.llOpenAccessService.show()
            viewBinding.llControllerAction.hide()
        }
    }

    /**
     * Returning true is how this fragment tells its base class that it takes part in event bus
     * delivery for the two handlers below.
     */
    override fun regEvent(): Boolean {
        return true
    }

    //移除开屏广告
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRemoveAdStartFeedEvent(event: RemoveAdStartFeed) {
        // The hidden flag is set first. The feed frame and both ad icons are then removed,
        // whatever the stored unlock dates are.
        AdConfigManager.setAdHidden(true)
        mDataBinding.frame.visibility = View.GONE
        mDataBinding.tvCapture.clearIcon()
        mDataBinding.tvOpenWindow.clearIcon()
    }

    /**
     * Both icons come back even for entries already unlocked today, because the stored dates are
     * not checked here. The feed ad is then loaded into the frame again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onAddAdStartFeedEvent(event: AddAdStartFeed) {
        AdConfigManager.setAdHidden(false)
        mDataBinding.tvCapture.setIcon(R.drawable.ic_home_ad)
        mDataBinding.tvOpenWindow.setIcon(R.drawable.ic_home_ad)
        mDataBinding.shapeFrame.visibility = View.VISIBLE
        (requireActivity() as BaseActivity<*, *>).adStartFeed(mDataBinding.frame)
    }
}
