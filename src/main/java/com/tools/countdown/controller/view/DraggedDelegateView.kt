package com.tools.countdown.controller.view

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewConfiguration
import com.tools.countdown.controller.base.BaseFloatingView
import kotlin.math.abs

/**
 * A floating view that can be dragged. Once a touch moves beyond the touch slop the view takes
 * it over and reports each step as onMove(dx, dy) in screen pixels; a tap that doesn't move still
 * reaches the children's click listeners. A cancelled touch calls onTouchCancel().
 */
open class DraggedDelegateView : BaseFloatingView {

    private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop
    private var downX = 0f
    private var downY = 0f
    private var lastX = 0f
    private var lastY = 0f
    private var dragging = false

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    /**
     * Called for each step of a drag with the distance moved since the previous step.
     */
    open fun onMove(dx: Float, dy: Float) {

    }

    open fun onTouchCancel() {

    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        if (ev.actionMasked == MotionEvent.ACTION_CANCEL) {
            dragging = false
            onTouchCancel()
        }
        return super.dispatchTouchEvent(ev)
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        when (ev.actionMasked) {
            MotionEvent.ACTION_DOWN -> startTouch(ev)
            MotionEvent.ACTION_MOVE -> trackMove(ev)
            MotionEvent.ACTION_UP -> dragging = false
        }
        return dragging
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> startTouch(event)
            MotionEvent.ACTION_MOVE -> trackMove(event)
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> dragging = false
        }
        return true
    }

    private fun startTouch(ev: MotionEvent) {
        downX = ev.rawX
        downY = ev.rawY
        lastX = downX
        lastY = downY
        dragging = false
    }

    private fun trackMove(ev: MotionEvent) {
        if (!dragging && (abs(ev.rawX - downX) > touchSlop || abs(ev.rawY - downY) > touchSlop)) {
            dragging = true
        }
        if (dragging) {
            val dx = ev.rawX - lastX
            val dy = ev.rawY - lastY
            lastX = ev.rawX
            lastY = ev.rawY
            onMove(dx, dy)
        }
    }
}
