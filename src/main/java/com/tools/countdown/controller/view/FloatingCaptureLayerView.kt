package com.tools.countdown.controller.view

import android.annotation.SuppressLint
import android.content.Context
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.WindowManager
import android.widget.TextView
import com.clickshkfy.intelligence.R
import com.tools.countdown.controller.base.BaseFloatingView
import com.tools.countdown.controller.base.FloatingParamsProvider
import com.tools.countdown.db.entity.FloatingDataBean
import kotlin.math.abs
import unnamed.CaptureFinishListener
import unnamed.ClickType
import unnamed.FloatingViewManager
import unnamed.FloatingWindowHelper
import unnamed.GravyType
import unnamed.ScreenMetrics

/**
 * A full-screen transparent layer that records the user's touches: a tap becomes a single click, a
 * press held for LONG_PRESS_MS or more without moving a long press, and a touch that moves beyond
 * the touch slop a slide (a LEFT begin and a RIGHT end). Beans carry x/y as offsets from the screen
 * centre, y also minus the status bar, which is what FloatingManager.start() adds back. "停止"
 * ends the recording through onStop().
 */
@SuppressLint("ViewConstructor")
class FloatingCaptureLayerView(context: Context) : BaseFloatingView(context), FloatingParamsProvider {

    private val windowHelper = FloatingWindowHelper()
    private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop
    private var captureFinishListener: CaptureFinishListener? = null
    private var downX = 0f
    private var downY = 0f
    private var moved = false

    init {
        View.inflate(context, R.layout.layout_floating_capture, this)
        findViewById<TextView>(R.id.tv_stop).setOnClickListener {
            captureFinishListener?.onStop()
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                downX = event.rawX
                downY = event.rawY
                moved = false
            }

            MotionEvent.ACTION_MOVE -> {
                if (abs(event.rawX - downX) > touchSlop || abs(event.rawY - downY) > touchSlop) {
                    moved = true
                }
            }

            MotionEvent.ACTION_UP -> {
                val duration = event.eventTime - event.downTime
                if (moved || abs(event.rawX - downX) > touchSlop || abs(event.rawY - downY) > touchSlop) {
                    val begin = newBean(ClickType.SLIDE, GravyType.LEFT, downX, downY, duration)
                    val end = newBean(ClickType.SLIDE, GravyType.RIGHT, event.rawX, event.rawY, duration)
                    captureFinishListener?.onCaptureFinish(begin, end)
                } else if (duration >= LONG_PRESS_MS) {
                    captureFinishListener?.onCaptureFinish(
                        newBean(ClickType.LONG_CLICK, null, downX, downY, duration), null
                    )
                } else {
                    captureFinishListener?.onCaptureFinish(
                        newBean(ClickType.SINGLE_CLICK, null, downX, downY, duration), null
                    )
                }
                moved = false
            }

            MotionEvent.ACTION_CANCEL -> moved = false
        }
        return true
    }

    /**
     * The timing fields follow the defaults of each kind's settings panel; a long press and a
     * slide keep the recorded duration (at least the panel's minimum).
     */
    private fun newBean(
        type: ClickType,
        gravy: GravyType?,
        rawX: Float,
        rawY: Float,
        duration: Long
    ): FloatingDataBean {
        val x = rawX.toInt() - ScreenMetrics.getScreenWidth(context) / 2
        val y = rawY.toInt() - ScreenMetrics.getScreenHeight(context) / 2 -
                ScreenMetrics.getStatusBarHeight(context)
        return when (type) {
            ClickType.LONG_CLICK -> FloatingDataBean(
                0, type.name, null, x, y, 100L, 1, duration, System.currentTimeMillis()
            )

            ClickType.SLIDE -> FloatingDataBean(
                0, type.name, gravy?.name, x, y, 800L, 1, duration.coerceAtLeast(MIN_SLIDE_MS),
                System.currentTimeMillis()
            )

            else -> FloatingDataBean(
                0, type.name, null, x, y, null, null, null, System.currentTimeMillis()
            )
        }
    }

    fun attachWindowManager(manager: FloatingViewManager) {
        windowHelper.attach(manager)
    }

    fun setOnCaptureFinishListener(listener: CaptureFinishListener) {
        this.captureFinishListener = listener
    }

    override fun getFloatingParams(width: Int, height: Int, flags: Int): WindowManager.LayoutParams {
        return windowHelper.getFloatingParams(width, height, flags)
    }

    companion object {
        const val LONG_PRESS_MS = 500L
        private const val MIN_SLIDE_MS = 50L
    }
}
