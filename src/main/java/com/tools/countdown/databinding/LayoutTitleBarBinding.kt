/*
 * Finds the title bar's six views by id under the root it is given: a linear layout, a status-bar
 * view, a constraint layout, a back image, the title text and an action frame. Screen bindings
 * that embed the bar pass it the included root, so these lookups stay inside that bar.
 */
package com.tools.countdown.databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.ViewDataBinding
import com.clickshkfy.intelligence.R

/**
 * Binding of layout/layout_title_bar.xml, in the form the data-binding compiler generates.
 */
class LayoutTitleBarBinding(root: View) : ViewDataBinding(root) {

    val titleLayout: LinearLayout = root.findViewById(R.id.title_layout)
    val vStatusBar: View = root.findViewById(R.id.v_status_bar)
    val clTitle: ConstraintLayout = root.findViewById(R.id.cl_title)
    val ivBack: ImageView = root.findViewById(R.id.iv_back)
    val tvTitle: TextView = root.findViewById(R.id.tv_title)
    val flAction: FrameLayout = root.findViewById(R.id.fl_action)

    companion object {
        @JvmStatic
        fun bind(view: View): LayoutTitleBarBinding = LayoutTitleBarBinding(view)

        @JvmStatic
        fun inflate(inflater: LayoutInflater): LayoutTitleBarBinding =
            bind(inflater.inflate(R.layout.layout_title_bar, null, false))
    }
}
