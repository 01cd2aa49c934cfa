/*
 * A numbered floating marker that is placed at given coordinates through
 * FloatingWindowHelper.placeView. It extends BaseFloatingView, does not override onMove, has no
 * selector listener and overrides only the active background. The position setter keeps the label
 * and floatingData matched, and setWindowManager attaches the manager the helper uses.
 */
package com.tools.countdown.controller.view

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.view.WindowManager
import android.widget.TextView
import com.clickshkfy.intelligence.R
import com.tools.countdown.controller.base.BaseFloatingView
import com.tools.countdown.controller.base.FloatingParamsProvider
import com.tools.countdown.db.entity.FloatingDataBean
import java.util.Date
import unnamed.FloatingViewManager
import unnamed.FloatingWindowHelper

@SuppressLint("ViewConstructor")
class TrajectoryView(context: Context) : BaseFloatingView(context), FloatingParamsProvider {
    override var position: Int = 0
        set(value) {
            field = value
            this.indicateView.text = value.toString()
            floatingData.position = value
        }

    private lateinit var indicateView: TextView
    private val dragHelper = FloatingWindowHelper()
    override var floatingData: FloatingDataBean = FloatingDataBean(
        position = position,
        type = "SINGLE_CLICK",
        gravy = null, x = 0, y = 0,
        spacingTime = null, operateCount = null, operateTime = null,
        createTimestamp = Date().time,
    )

    /**
     * The layout is inflated before tv_indicate is looked up, which the position setter relies on.
     */
    init {
        View.inflate(context, R.layout.layout_motion_point, this)
        indicateView = findViewById(R.id.tv_indicate)
    }

    /**
     * Unlike moveView in the other markers, this does not copy the resulting coordinates into
     * floatingData, so this class leaves its x and y at 0.
     */
    fun placeView(view: View, tx: Float, ty: Float) {
        dragHelper.placeView(view, tx, ty)
    }
    fun setWindowManager(manager: FloatingViewManager) {
        this.dragHelper.attach(manager)
    }

    fun getWindowManager(): FloatingViewManager {
        return this.dragHelper.getManager()
    }

    override fun getFloatingParams(
        width: Int,
        height: Int,
        flags: Int,
    ): WindowManager.LayoutParams {
        return dragHelper.getFloatingParams(width, height,flags)
    }

    override fun defaultActiveBackgroundRes(): Int? {
        return R.drawable.ic_position_select
    }


}
