/*
 * Base frame for floating views. Subclasses pick the active and inactive background drawables by
 * overriding the two default methods, and setState switches between them. Here floatingData and
 * position only return defaults and ignore writes, so subclasses must override them to keep real
 * values.
 */
package com.tools.countdown.controller.base

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import com.tools.countdown.db.entity.FloatingDataBean
import java.util.Date

open class BaseFloatingView : FrameLayout {

    /**
     * These initializers call open methods during construction, so an override must not read
     * fields of the subclass, which are not set yet.
     */
    private var activeBackgroundRes: Int? = defaultActiveBackgroundRes()
    private var inactiveBackgroundRes: Int? = defaultInactiveBackgroundRes()

    constructor(context: Context) : super(context){
        // A new view starts with the inactive background.
        inactiveBackgroundRes?.let {
            setBackgroundResource(it)
        }
    }
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs){
        inactiveBackgroundRes?.let {
            setBackgroundResource(it)
        }
    }

    protected open fun defaultActiveBackgroundRes(): Int? = null
    protected open fun defaultInactiveBackgroundRes(): Int? = null

    open var floatingData: FloatingDataBean get() {
        // Each read builds a new bean stamped with the current time in milliseconds.
        return FloatingDataBean(0, "SINGLE_CLICK", null, 0, 0, null, null, null, Date().time)
    }

        set(data) {

    }

    open var position: Int get() {
        return 0
    }

        set(index) {

    }

    /**
     * 控制 Active / Inactive 状态的背景
     */
    fun setState(active: Boolean) {
        if (active) {
            activeBackgroundRes?.let { setBackgroundResource(it) }
        } else {
            inactiveBackgroundRes?.let { setBackgroundResource(it) }
        }
    }
}
