package unnamed

import android.content.res.Resources

/** dp to px with the screen's density. */
val Int.dp: Int
    get() = DimenUtils.dpToPx(this)

object DimenUtils {

    fun dp(value: Int): Int = dpToPx(value)

    fun dpToPx(value: Int): Int = (value * Resources.getSystem().displayMetrics.density + 0.5f).toInt()
}
