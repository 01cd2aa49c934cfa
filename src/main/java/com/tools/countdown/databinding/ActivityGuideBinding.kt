/*
 * Finds the guide screen's views by id once, at construction: the title bar, wrapped in its own
 * binding, and two text views. inflate builds the tree with no parent and passes its root to bind,
 * which only calls the constructor.
 */
package com.tools.countdown.databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.databinding.ViewDataBinding
import com.clickshkfy.intelligence.R

/**
 * Binding of layout/activity_guide.xml, in the form the data-binding compiler generates.
 */
class ActivityGuideBinding(root: View) : ViewDataBinding(root) {

    val titleBar: LayoutTitleBarBinding = LayoutTitleBarBinding.bind(root.findViewById<View>(R.id.title_bar))
    val tvOne: TextView = root.findViewById(R.id.tv_one)
    val tvOpen: TextView = root.findViewById(R.id.tv_open)

    companion object {
        @JvmStatic
        fun bind(view: View): ActivityGuideBinding = ActivityGuideBinding(view)

        @JvmStatic
        fun inflate(inflater: LayoutInflater): ActivityGuideBinding =
            bind(inflater.inflate(R.layout.activity_guide, null, false))
    }
}
