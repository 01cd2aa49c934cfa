/*
 * Interface for adding, updating and removing views with window layout parameters, each call
 * returning a Boolean result.
 */
package unnamed

import android.view.View
import android.view.WindowManager

interface FloatingViewManager {


    fun addView(view: View, layoutParams: WindowManager.LayoutParams): Boolean
    fun updateView(view: View, layoutParams: WindowManager.LayoutParams): Boolean
    fun removeView(view: View): Boolean
}
