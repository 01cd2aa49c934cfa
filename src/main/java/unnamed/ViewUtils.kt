/*
 * Hides a view with GONE, which frees its space, or shows it with VISIBLE.
 */
package unnamed

import android.view.View

object ViewUtils {

    fun hide(view: View) {
        view.visibility = View.GONE
    }

    fun show(view: View) {
        view.visibility = View.VISIBLE
    }
}
