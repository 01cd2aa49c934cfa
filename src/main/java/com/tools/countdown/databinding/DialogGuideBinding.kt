/*
 * Finds the guide dialog's views by id once, at construction: a linear layout, two images, a text
 * view and a frame layout, with no title bar. inflate builds the tree with no parent and passes
 * its root to bind, which only calls the constructor.
 */
package com.tools.countdown.databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.databinding.ViewDataBinding
import com.clickshkfy.intelligence.R

/**
 * Binding of layout/dialog_guide.xml, in the form the data-binding compiler generates.
 */
class DialogGuideBinding(root: View) : ViewDataBinding(root) {

    val startNfcLayout: LinearLayout = root.findViewById(R.id.start_nfc_layout)
    val ivAd: ImageView = root.findViewById(R.id.iv_ad)
    val ivClose: ImageView = root.findViewById(R.id.iv_close)
    val tvCountdown: TextView = root.findViewById(R.id.tv_countdown)
    val adContent: FrameLayout = root.findViewById(R.id.ad_content)

    companion object {
        @JvmStatic
        fun bind(view: View): DialogGuideBinding = DialogGuideBinding(view)

        @JvmStatic
        fun inflate(inflater: LayoutInflater): DialogGuideBinding =
            bind(inflater.inflate(R.layout.dialog_guide, null, false))
    }
}
