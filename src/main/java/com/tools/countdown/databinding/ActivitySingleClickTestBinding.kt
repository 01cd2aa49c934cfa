/*
 * Finds the single-click test screen's views by id once, at construction: the title bar as a
 * nested binding, two text views, a constraint layout and an image. inflate builds the tree with
 * no parent and passes its root to bind.
 */
package com.tools.countdown.databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.ViewDataBinding
import com.clickshkfy.intelligence.R

/**
 * Binding of layout/activity_single_click_test.xml, in the form the data-binding compiler generates.
 */
class ActivitySingleClickTestBinding(root: View) : ViewDataBinding(root) {

    val titleBar: LayoutTitleBarBinding = LayoutTitleBarBinding.bind(root.findViewById<View>(R.id.title_bar))
    val clickCountView: TextView = root.findViewById(R.id.click_count_view)
    val clearCountView: TextView = root.findViewById(R.id.clear_count_view)
    val operateArea: ConstraintLayout = root.findViewById(R.id.operate_area)
    val testImage: ImageView = root.findViewById(R.id.test_image)

    companion object {
        @JvmStatic
        fun bind(view: View): ActivitySingleClickTestBinding = ActivitySingleClickTestBinding(view)

        // With no parent, the inflater ignores the root element's layout_ attributes, so the
        // caller must attach the returned view to give it a size.
        @JvmStatic
        fun inflate(inflater: LayoutInflater): ActivitySingleClickTestBinding =
            bind(inflater.inflate(R.layout.activity_single_click_test, null, false))
    }
}
