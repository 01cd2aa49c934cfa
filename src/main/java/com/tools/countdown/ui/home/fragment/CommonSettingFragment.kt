/*
 * Shows and edits one stored floating-setting record whose type comes from the fragment arguments.
 * newInstance stores the type name under "TYPE", and initView parses it back and wires the click
 * listeners. lazyLoadData then fetches the record through the view model, reveals the input rows
 * that type uses and fills them from the record. On save, every input is copied back into the
 * shared floatingSetting field before the permission check. A granted permission then triggers the
 * view-model write, a toast and an "ACTION_MODIFY_SETTING" event.
 */
package com.tools.countdown.ui.home.fragment

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import com.clickshkfy.intelligence.R
import com.cssq.base.base.BaseActivity
import com.cssq.base.base.BaseLazyFragment
import com.didichuxing.doraemonkit.util.ToastUtils
import com.tools.countdown.controller.service.EventChannel
import com.tools.countdown.databinding.FragmentCommonSettingBinding
import com.tools.countdown.db.entity.FloatingSettingBean
import com.tools.countdown.db.entity.SettingType
import com.tools.countdown.ui.home.viewmodel.CommonSettingViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import unnamed.AdConfigManager
import unnamed.textToIntOrDefault
import unnamed.visible

class CommonSettingFragment :
    BaseLazyFragment<CommonSettingViewModel, FragmentCommonSettingBinding>() {
    /**
     * Starts as COMMON until initView replaces it with the argument value.
     */
    private var settingType: SettingType = SettingType.COMMON
    /**
     * Placeholder built at construction with the default type name. lazyLoadData swaps it for the
     * stored record, and onSaveClick mutates and writes whichever instance is held here.
     */
    private var floatingSetting = FloatingSettingBean(settingType.name)

    override fun getLayoutId(): Int {
        return R.layout.fragment_common_setting
    }


    override fun initView() {
        // Missing arguments or a missing key fall back to COMMON. valueOf throws
        // IllegalArgumentException if the string matches no SettingType constant.
        val type = arguments?.getString("TYPE") ?: SettingType.COMMON.name
        settingType = SettingType.valueOf(type)

        // The ad image is only made visible here and never hidden, so its layout default applies
        // when ads are off.
        if (AdConfigManager.instance.isAdEnabled()) {
            mDataBinding.ivAd.visible()
        }

        initListener()
    }

    /**
     * getFloatingSetting is awaited on the main dispatcher, so the fields fill only after it
     * returns. Types not listed in the when still load the record but reveal no section.
     */
    override fun lazyLoadData() {
        lifecycleScope.launch(Dispatchers.Main) {
            floatingSetting = mViewModel.getFloatingSetting(settingType)
            when (settingType) {
                SettingType.COMMON -> showCommonFields()
                SettingType.SINGLE_CLICK -> showPixelOffsetField()
                SettingType.LONG_CLICK -> showLongClickFields()
                SettingType.MULTIPLE_CLICK -> showPixelOffsetLabel()
                SettingType.DOUBLE_CLICK -> showOffsetTimeFields()
                SettingType.SLIDE -> showSlideLabels()
                else -> {}
            }
        }
    }

    /**
     * COMMON uses its own block of step and loop fields. loopImage's activated state stands for
     * the loop flag.
     */
    private fun showCommonFields() = with(mDataBinding) {
        llCommonSetting.visible()
        etOffsetTimeInStep.setText(floatingSetting.offsetTimeInStep.toString())
        etWaitingTimeOutStep.setText(floatingSetting.waitingTimeOutStep.toString())
        etOffsetTimeOutStep.setText(floatingSetting.offsetTimeOutStep.toString())
        loopImage.isActivated = floatingSetting.isLoop
        etLoopWaitingTime.setText(floatingSetting.loopWaitingTime.toString())
        etLoopOffsetTime.setText(floatingSetting.loopOffsetTime.toString())
    }

    /**
     * SINGLE_CLICK shows only the pixel-offset row.
     */
    private fun showPixelOffsetField() = with(mDataBinding) {
        llOffsetPixels.visible()
        etOffsetPixels.setText(floatingSetting.pixelsOffset.toString())
    }

    /**
     * Shows both the time and pixel rows and replaces the pixel row's label text.
     */
    private fun showLongClickFields() = with(mDataBinding) {
        llOffsetTime.visible()
        llOffsetPixels.visible()
        offsetPixelsText.text = "按下像素偏移"
        etOffsetTime.setText(floatingSetting.offsetTime.toString())
        etOffsetPixels.setText(floatingSetting.pixelsOffset.toString())
    }

    /**
     * Used for MULTIPLE_CLICK, with the same rows and label change as the long-click view.
     */
    private fun showPixelOffsetLabel() = with(mDataBinding) {
        llOffsetTime.visible()
        llOffsetPixels.visible()
        offsetPixelsText.text = "按下像素偏移"
        etOffsetTime.setText(floatingSetting.offsetTime.toString())
        etOffsetPixels.setText(floatingSetting.pixelsOffset.toString())
    }

    /**
     * DOUBLE_CLICK shows both rows and keeps the labels as the layout defines them.
     */
    private fun showOffsetTimeFields() = with(mDataBinding) {
        llOffsetTime.visible()
        llOffsetPixels.visible()
        etOffsetTime.setText(floatingSetting.offsetTime.toString())
        etOffsetPixels.setText(floatingSetting.pixelsOffset.toString())
    }

    /**
     * SLIDE relabels both the time row and the pixel row.
     */
    private fun showSlideLabels() = with(mDataBinding) {
        llOffsetTime.visible()
        llOffsetPixels.visible()
        offsetTimeText.text = "滑动时间偏移"
        offsetPixelsText.text = "按下像素偏移"
        etOffsetTime.setText(floatingSetting.offsetTime.toString())
        etOffsetPixels.setText(floatingSetting.pixelsOffset.toString())
    }

    private fun initListener() = with(mDataBinding) {
        // The method reference passes the clicked view to onSaveClick.
        saveLayout.setOnClickListener(::onSaveClick)
        loopImage.setOnClickListener { toggleLoopOnClick(this, it) }
    }


    /*****************************************************************************
     ** UI                                                                      **
     *****************************************************************************/

    private fun toggleLoopOnClick(binding: FragmentCommonSettingBinding, view: View) {
        // Only flips the view's activated state. The record's isLoop is updated from it when
        // saving.
        binding.loopImage.isActivated = !binding.loopImage.isActivated
    }

    override fun initDataObserver() {

    }

    private fun onSaveClick(view: View) {
        // Inputs are copied before the permission request, so the record holds the edited values
        // even if permission is refused.
        readSettingsFromInputs()
        (requireActivity() as BaseActivity<*, *>).checkPermission(onGranted = {
            lifecycleScope.launch(Dispatchers.Main) {
                // modifyFloatingSetting returns a Result. Success shows a toast and broadcasts the
                // change, and failure shows the exception message.
                mViewModel.modifyFloatingSetting(floatingSetting)
                    .onSuccess {
                        ToastUtils.showShort("保存成功")
                        EventChannel.instance.send("ACTION_MODIFY_SETTING")
                    }.onFailure {
                        ToastUtils.showShort(it.message)
                    }
            }
        })
    }

    /**
     * Reads every field whether or not its section was shown for this type, so all eight record
     * properties are overwritten on each save.
     */
    private fun readSettingsFromInputs() = with(mDataBinding) {
        floatingSetting.offsetTimeInStep = etOffsetTimeInStep.textToIntOrDefault()
        floatingSetting.waitingTimeOutStep = etWaitingTimeOutStep.textToIntOrDefault()
        floatingSetting.offsetTimeOutStep = etOffsetTimeOutStep.textToIntOrDefault()
        floatingSetting.isLoop = loopImage.isActivated
        floatingSetting.loopWaitingTime = etLoopWaitingTime.textToIntOrDefault()
        floatingSetting.loopOffsetTime = etLoopOffsetTime.textToIntOrDefault()
        floatingSetting.pixelsOffset = etOffsetPixels.textToIntOrDefault()
        floatingSetting.offsetTime = etOffsetTime.textToIntOrDefault()
    }


    companion object {
        /**
         * The type's name is stored under "TYPE", the key initView reads back.
         */
        fun newInstance(type: SettingType): Fragment {
            val fragment = CommonSettingFragment()
            val arguments = Bundle()
            arguments.putString("TYPE", type.name)
            fragment.arguments = arguments
            return fragment
        }
    }
}
