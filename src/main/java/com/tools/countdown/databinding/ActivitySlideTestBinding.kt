/*
 * Finds the slide test screen's title bar and banner by id once, at construction. inflate builds
 * the tree with no parent and passes its root to bind, which only calls the constructor.
 */
package com.tools.countdown.databinding

import android.view.LayoutInflater
import android.view.View
import androidx.databinding.ViewDataBinding
import com.clickshkfy.intelligence.R
import com.youth.banner.Banner
import com.youth.banner.adapter.BannerAdapter

/**
 * Binding of layout/activity_slide_test.xml, in the form the data-binding compiler generates.
 */
class ActivitySlideTestBinding(root: View) : ViewDataBinding(root) {

    val titleBar: LayoutTitleBarBinding = LayoutTitleBarBinding.bind(root.findViewById<View>(R.id.title_bar))
    /**
     * The type arguments are erased at run time, so nothing here checks that the banner really
     * holds Int items.
     */
    val banner: Banner<Int, BannerAdapter<Int, *>> = root.findViewById(R.id.banner)

    companion object {
        @JvmStatic
        fun bind(view: View): ActivitySlideTestBinding = ActivitySlideTestBinding(view)

        @JvmStatic
        fun inflate(inflater: LayoutInflater): ActivitySlideTestBinding =
            bind(inflater.inflate(R.layout.activity_slide_test, null, false))
    }
}
