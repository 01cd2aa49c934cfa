/*
 * Binds only the title bar of the setting-explanation screen, found by id at construction and
 * wrapped in its own LayoutTitleBarBinding. inflate builds the tree with no parent and passes its
 * root to bind, which just calls the constructor.
 */
package com.tools.countdown.databinding

import android.view.LayoutInflater
import android.view.View
import androidx.databinding.ViewDataBinding
import com.clickshkfy.intelligence.R

/**
 * Binding of layout/activity_setting_explanation.xml, in the form the data-binding compiler generates.
 */
class ActivitySettingExplanationBinding(root: View) : ViewDataBinding(root) {

    val titleBar: LayoutTitleBarBinding = LayoutTitleBarBinding.bind(root.findViewById<View>(R.id.title_bar))

    companion object {
        @JvmStatic
        fun bind(view: View): ActivitySettingExplanationBinding = ActivitySettingExplanationBinding(view)

        @JvmStatic
        fun inflate(inflater: LayoutInflater): ActivitySettingExplanationBinding =
            bind(inflater.inflate(R.layout.activity_setting_explanation, null, false))
    }
}
