/*
 * Finds the home page's sixteen views by id once, at construction: seven text views, six linear
 * layouts, two frame layouts and a plain divider view; it has no title bar. The binding attaches
 * no listeners itself. inflate builds the tree with no parent and passes its root to bind, which
 * only calls the constructor.
 */
package com.tools.countdown.databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.databinding.ViewDataBinding
import com.clickshkfy.intelligence.R

/**
 * Binding of layout/fragment_home.xml, in the form the data-binding compiler generates.
 */
class FragmentHomeBinding(root: View) : ViewDataBinding(root) {

    /**
     * Typed as plain View, so only View's own methods are available on the divider without a cast.
     */
    val divider: View = root.findViewById(R.id.divider)
    val llOpenAccessService: LinearLayout = root.findViewById(R.id.ll_open_access_service)
    val firstShapeText: TextView = root.findViewById(R.id.first_shape_text)
    val llControllerAction: LinearLayout = root.findViewById(R.id.ll_controller_action)
    val firstLinear: LinearLayout = root.findViewById(R.id.first_linear)
    val tvCapture: TextView = root.findViewById(R.id.tv_capture)
    val fourthLinear: LinearLayout = root.findViewById(R.id.fourth_linear)
    val tvOpenWindow: TextView = root.findViewById(R.id.tv_open_window)
    val secondShapeText: TextView = root.findViewById(R.id.second_shape_text)
    val tvSingleClickTest: TextView = root.findViewById(R.id.tv_single_click_test)
    val tvLongClickTest: TextView = root.findViewById(R.id.tv_long_click_test)
    val tvSlideTest: TextView = root.findViewById(R.id.tv_slide_test)
    val firstShapeLinear: LinearLayout = root.findViewById(R.id.first_shape_linear)
    val fifthShapeLinear: LinearLayout = root.findViewById(R.id.fifth_shape_linear)
    val shapeFrame: FrameLayout = root.findViewById(R.id.shape_frame)
    val frame: FrameLayout = root.findViewById(R.id.frame)

    companion object {
        @JvmStatic
        fun bind(view: View): FragmentHomeBinding = FragmentHomeBinding(view)

        // With no parent the root's layout_ attributes are ignored; the caller must attach the
        // returned root.
        @JvmStatic
        fun inflate(inflater: LayoutInflater): FragmentHomeBinding =
            bind(inflater.inflate(R.layout.fragment_home, null, false))
    }
}
