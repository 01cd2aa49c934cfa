package com.tools.countdown.controller.view

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.TextView
import com.clickshkfy.intelligence.R
import com.tools.countdown.controller.base.FloatingParamsProvider
import unnamed.AddViewListener
import unnamed.ClickType
import unnamed.FloatingViewManager
import unnamed.FloatingWindowHelper

/**
 * Offers the five kinds of action. A pick removes this view and tells the listener; "取消" only
 * removes it. The same view is attached again on the next "add".
 */
@SuppressLint("ViewConstructor")
class FloatingAddView(context: Context) : FrameLayout(context), FloatingParamsProvider {

    private val windowHelper = FloatingWindowHelper()
    private var addViewListener: AddViewListener? = null

    init {
        View.inflate(context, R.layout.layout_floating_add, this)
        bindType(R.id.tv_single_click, ClickType.SINGLE_CLICK)
        bindType(R.id.tv_double_click, ClickType.DOUBLE_CLICK)
        bindType(R.id.tv_long_click, ClickType.LONG_CLICK)
        bindType(R.id.tv_multiple_click, ClickType.MULTIPLE_CLICK)
        bindType(R.id.tv_slide, ClickType.SLIDE)
        findViewById<TextView>(R.id.tv_close).setOnClickListener {
            dismiss()
        }
    }

    private fun bindType(id: Int, type: ClickType) {
        findViewById<TextView>(id).setOnClickListener {
            dismiss()
            addViewListener?.onAddView(type)
        }
    }

    private fun dismiss() {
        windowHelper.getManager().removeView(this)
    }

    fun attachWindowManager(manager: FloatingViewManager) {
        windowHelper.attach(manager)
    }

    fun setOnAddFloatingViewListener(listener: AddViewListener) {
        this.addViewListener = listener
    }

    override fun getFloatingParams(width: Int, height: Int, flags: Int): WindowManager.LayoutParams {
        return windowHelper.getFloatingParams(width, height, flags)
    }
}
