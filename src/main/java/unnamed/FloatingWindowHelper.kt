package unnamed

import android.graphics.PixelFormat
import android.os.Build
import android.view.Gravity
import android.view.View
import android.view.WindowManager

/**
 * Holds the one window LayoutParams of a floating view and moves the view through its
 * FloatingViewManager. With the default gravity (CENTER) x and y are offsets from the screen
 * centre. The flags argument takes window flags: DEFAULT_FLAGS, ConnectingLineView's
 * NOT_TOUCHABLE_FLAGS or NOT_TOUCH_MODAL only, so the window takes the keyboard.
 */
class FloatingWindowHelper(gravity: Int = Gravity.CENTER) {

    private var manager: FloatingViewManager? = null

    // Fractions of a pixel left over from drags, so slow drags don't lose movement.
    private var restX = 0f
    private var restY = 0f

    private val layoutParams = WindowManager.LayoutParams().apply {
        @Suppress("DEPRECATION")
        type = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
        } else {
            WindowManager.LayoutParams.TYPE_PHONE
        }
        format = PixelFormat.TRANSLUCENT
        this.gravity = gravity
        width = WindowManager.LayoutParams.WRAP_CONTENT
        height = WindowManager.LayoutParams.WRAP_CONTENT
        flags = DEFAULT_FLAGS
    }

    fun attach(manager: FloatingViewManager) {
        this.manager = manager
    }

    fun getManager(): FloatingViewManager {
        return manager ?: throw IllegalStateException("FloatingWindowHelper has no FloatingViewManager attached")
    }

    /**
     * Sets the size and flags on the helper's one LayoutParams and returns it; x and y are kept.
     */
    fun getFloatingParams(
        width: Int = WindowManager.LayoutParams.WRAP_CONTENT,
        height: Int = WindowManager.LayoutParams.WRAP_CONTENT,
        flags: Int = DEFAULT_FLAGS
    ): WindowManager.LayoutParams {
        layoutParams.width = width
        layoutParams.height = height
        layoutParams.flags = flags
        return layoutParams
    }

    /**
     * Drag: adds the delta to the window position.
     */
    fun updatePosition(view: View, dx: Float, dy: Float) {
        val fx = restX + dx
        val fy = restY + dy
        layoutParams.x += fx.toInt()
        layoutParams.y += fy.toInt()
        restX = fx - fx.toInt()
        restY = fy - fy.toInt()
        manager?.updateView(view, layoutParams)
    }

    /**
     * Places the window at an absolute offset.
     */
    fun placeView(view: View, x: Float, y: Float) {
        layoutParams.x = x.toInt()
        layoutParams.y = y.toInt()
        restX = 0f
        restY = 0f
        manager?.updateView(view, layoutParams)
    }

    companion object {
        const val DEFAULT_FLAGS =
            WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE or WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
    }
}
