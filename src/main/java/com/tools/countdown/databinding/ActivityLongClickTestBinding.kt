/*
 * Finds the long-click test screen's views by id once, at construction: the title bar as a nested
 * binding, a progress bar and an image. inflate builds the tree with no parent and passes its root
 * to bind.
 */
package com.tools.countdown.databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import androidx.databinding.ViewDataBinding
import com.clickshkfy.intelligence.R

/**
 * Binding of layout/activity_long_click_test.xml, in the form the data-binding compiler generates.
 */
class ActivityLongClickTestBinding(root: View) : ViewDataBinding(root) {

    /**
     * Views inside the title bar are reached through this nested binding, not by ids looked up
     * here.
     */
    val titleBar: LayoutTitleBarBinding = LayoutTitleBarBinding.bind(root.findViewById<View>(R.id.title_bar))
    val progress: ProgressBar = root.findViewById(R.id.progress)
    val ivTest: ImageView = root.findViewById(R.id.iv_test)

    companion object {
        @JvmStatic
        fun bind(view: View): ActivityLongClickTestBinding = ActivityLongClickTestBinding(view)

        @JvmStatic
        fun inflate(inflater: LayoutInflater): ActivityLongClickTestBinding =
            bind(inflater.inflate(R.layout.activity_long_click_test, null, false))
    }
}
