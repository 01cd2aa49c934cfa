package com.tools.countdown.controller.view

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.view.WindowManager
import androidx.core.content.ContextCompat
import com.clickshkfy.intelligence.R
import com.tools.countdown.controller.base.BaseFloatingView
import unnamed.FloatingWindowHelper

/**
 * The line between the two ends of a pair, drawn in a full-screen window that takes no touches
 * (flags 56). The points are offsets from the screen centre, as the ends' windows use, so the
 * line goes from the centre of one end to the centre of the other.
 */
@SuppressLint("ViewConstructor")
class ConnectingLineView(context: Context) : BaseFloatingView(context) {

    private val windowHelper = FloatingWindowHelper()
    private var active = false
    private var startX = 0
    private var startY = 0
    private var endX = 0
    private var endY = 0
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        strokeWidth = resources.displayMetrics.density * 3
        strokeCap = Paint.Cap.ROUND
    }

    init {
        setWillNotDraw(false)
    }

    fun setStartPoint(x: Int, y: Int) {
        startX = x
        startY = y
        invalidate()
    }

    fun setEndPoint(x: Int, y: Int) {
        endX = x
        endY = y
        invalidate()
    }

    override fun defaultActiveBackgroundRes(): Int? = R.color.floating_line_active

    override fun defaultInactiveBackgroundRes(): Int? = R.color.floating_line_default

    /**
     * BaseFloatingView.setState picks the active or the inactive resource: here it only changes
     * the line's colour, and the full-screen window keeps no background.
     */
    override fun setBackgroundResource(resid: Int) {
        active = resid == R.color.floating_line_active
        super.setBackgroundResource(0)
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        paint.color = ContextCompat.getColor(
            context,
            if (active) R.color.floating_line_active else R.color.floating_line_default
        )
        val cx = width / 2f
        val cy = height / 2f
        canvas.drawLine(cx + startX, cy + startY, cx + endX, cy + endY, paint)
    }

    fun getFloatingParams(
        width: Int = WindowManager.LayoutParams.MATCH_PARENT,
        height: Int = WindowManager.LayoutParams.MATCH_PARENT,
        flags: Int = NOT_TOUCHABLE_FLAGS
    ): WindowManager.LayoutParams {
        return windowHelper.getFloatingParams(width, height, flags)
    }

    companion object {
        const val NOT_TOUCHABLE_FLAGS = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE or
            WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE or WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
    }
}
