/*
 * Finds the splash screen's container frame and progress bar by id once, at construction; no title
 * bar is bound here. inflate builds the tree with no parent and passes its root to bind, which
 * only calls the constructor.
 */
package com.tools.countdown.databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ProgressBar
import androidx.databinding.ViewDataBinding
import com.clickshkfy.intelligence.R

/**
 * Binding of layout/activity_splash.xml, in the form the data-binding compiler generates.
 */
class ActivitySplashBinding(root: View) : ViewDataBinding(root) {

    val splashAdContainer: FrameLayout = root.findViewById(R.id.splash_ad_container)
    val progressBar: ProgressBar = root.findViewById(R.id.progress_bar)

    companion object {
        @JvmStatic
        fun bind(view: View): ActivitySplashBinding = ActivitySplashBinding(view)

        @JvmStatic
        fun inflate(inflater: LayoutInflater): ActivitySplashBinding =
            bind(inflater.inflate(R.layout.activity_splash, null, false))
    }
}
