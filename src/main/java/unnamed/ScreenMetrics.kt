package unnamed

import android.annotation.SuppressLint
import android.content.Context

/**
 * Sizes in pixels. The overlay keeps its points as offsets from the screen centre, and playback
 * turns them into absolute points with these values.
 */
object ScreenMetrics {

    fun getScreenWidth(context: Context): Int {
        return context.resources.displayMetrics.widthPixels
    }

    fun getScreenHeight(context: Context): Int {
        return context.resources.displayMetrics.heightPixels
    }

    @SuppressLint("InternalInsetResource", "DiscouragedApi")
    fun getStatusBarHeight(context: Context): Int {
        val id = context.resources.getIdentifier("status_bar_height", "dimen", "android")
        return if (id > 0) context.resources.getDimensionPixelSize(id) else 0
    }
}
