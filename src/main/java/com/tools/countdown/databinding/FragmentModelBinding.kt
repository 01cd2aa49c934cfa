/*
 * Finds the template page's views by id once, at construction: a plain status-bar view, two text
 * views, two linear layouts, a frame layout and a RecyclerView. It sets no adapter or layout
 * manager, and a RecyclerView shows no items until both are given.
 */
package com.tools.countdown.databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView
import com.clickshkfy.intelligence.R

/**
 * Binding of layout/fragment_model.xml, in the form the data-binding compiler generates.
 */
class FragmentModelBinding(root: View) : ViewDataBinding(root) {

    /**
     * Uses the same id as LayoutTitleBarBinding's status-bar view; each lookup runs under its own
     * root, so the two do not clash.
     */
    val vStatusBar: View = root.findViewById(R.id.v_status_bar)
    val tvStart: TextView = root.findViewById(R.id.tv_start)
    val llOpenAccessService: LinearLayout = root.findViewById(R.id.ll_open_access_service)
    val tvOpen: TextView = root.findViewById(R.id.tv_open)
    val flAd: FrameLayout = root.findViewById(R.id.fl_ad)
    val recycleView: RecyclerView = root.findViewById(R.id.recycle_view)
    val llEmpty: LinearLayout = root.findViewById(R.id.ll_empty)

    companion object {
        @JvmStatic
        fun bind(view: View): FragmentModelBinding = FragmentModelBinding(view)

        @JvmStatic
        fun inflate(inflater: LayoutInflater): FragmentModelBinding =
            bind(inflater.inflate(R.layout.fragment_model, null, false))
    }
}
