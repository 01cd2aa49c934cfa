/*
 * Finds the common-setting page's fifteen views by id once, at construction, with no title bar:
 * seven edit fields, four linear layouts, two labels and two images. The binding neither reads nor
 * checks what is typed into the fields. inflate builds the tree with no parent and passes its root
 * to bind.
 */
package com.tools.countdown.databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.databinding.ViewDataBinding
import com.clickshkfy.intelligence.R

/**
 * Binding of layout/fragment_common_setting.xml, in the form the data-binding compiler generates.
 */
class FragmentCommonSettingBinding(root: View) : ViewDataBinding(root) {

    /**
     * Every id looked up here must exist in the inflated layout; otherwise findViewById returns
     * null and the non-null field throws a NullPointerException at construction.
     */
    val llCommonSetting: LinearLayout = root.findViewById(R.id.ll_common_setting)
    val etOffsetTimeInStep: EditText = root.findViewById(R.id.et_offset_time_in_step)
    val etWaitingTimeOutStep: EditText = root.findViewById(R.id.et_waiting_time_out_step)
    val etOffsetTimeOutStep: EditText = root.findViewById(R.id.et_offset_time_out_step)
    val loopImage: ImageView = root.findViewById(R.id.loop_image)
    val etLoopWaitingTime: EditText = root.findViewById(R.id.et_loop_waiting_time)
    val etLoopOffsetTime: EditText = root.findViewById(R.id.et_loop_offset_time)
    val llOffsetTime: LinearLayout = root.findViewById(R.id.ll_offset_time)
    val offsetTimeText: TextView = root.findViewById(R.id.offset_time_text)
    val etOffsetTime: EditText = root.findViewById(R.id.et_offset_time)
    val llOffsetPixels: LinearLayout = root.findViewById(R.id.ll_offset_pixels)
    val offsetPixelsText: TextView = root.findViewById(R.id.offset_pixels_text)
    val etOffsetPixels: EditText = root.findViewById(R.id.et_offset_pixels)
    val saveLayout: LinearLayout = root.findViewById(R.id.save_layout)
    val ivAd: ImageView = root.findViewById(R.id.iv_ad)

    companion object {
        @JvmStatic
        fun bind(view: View): FragmentCommonSettingBinding = FragmentCommonSettingBinding(view)

        // A null parent means the root's layout_ attributes are ignored until the caller attaches
        // the view.
        @JvmStatic
        fun inflate(inflater: LayoutInflater): FragmentCommonSettingBinding =
            bind(inflater.inflate(R.layout.fragment_common_setting, null, false))
    }
}
