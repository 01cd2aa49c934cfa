/*
 * A floating marker that shows its sequence number and keeps a FloatingDataBean matched to where
 * it sits on screen. Drags arrive through onMove, which moves the window with a
 * FloatingWindowHelper and then copies the helper's resulting x and y into floatingData.
 * setWindowManager attaches a manager to that helper, which is then used for moves and params
 * lookups. Tapping the label forwards to the SelectorListener, if one is set.
 */
package com.tools.countdown.controller.view

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.view.WindowManager
import android.widget.TextView
import com.clickshkfy.intelligence.R
import com.tools.countdown.controller.base.FloatingParamsProvider
import com.tools.countdown.db.entity.FloatingDataBean
import java.util.Date
import unnamed.ClickType
import unnamed.FloatingViewManager
import unnamed.FloatingWindowHelper
import unnamed.SelectorListener

/**
 * 动作点         代表一个定位点，监听触屏事件能够移动到指定位置
 */
@SuppressLint("ViewConstructor")
class MotionPointView(context: Context) : DraggedDelegateView(context), FloatingParamsProvider {
    private lateinit var indicateView: TextView
    private var selectorListener: SelectorListener? = null
    private val dragHelper = FloatingWindowHelper()
    /**
     * Setting this updates the label and the bean together. The initial 0 does not run the setter,
     * so floatingData gets position 0 from its own initializer.
     */
    override var position: Int = 0
        set(value) {
            field = value
            this.indicateView.text = value.toString()
            floatingData.position = value
        }
    /**
     * Starts as a single click at 0,0 with null timings. onMove later rewrites its coordinates,
     * and setClickType replaces the whole bean.
     */
    override var floatingData: FloatingDataBean = FloatingDataBean(
        position = position,
        type = "SINGLE_CLICK",
        gravy = null, x = 0, y = 0,
        spacingTime = null, operateCount = null, operateTime = null,
        createTimestamp = Date().time,
    )

    /**
     * The layout must be inflated before tv_indicate is looked up, and the lateinit label must be
     * assigned before the position setter is used.
     */
    init {
        View.inflate(context, R.layout.layout_motion_point, this)
        indicateView = findViewById(R.id.tv_indicate)
        indicateView.setOnClickListener {
            selectorListener?.onSelect()
        }
    }

    fun moveView(view: View, tx: Float, ty: Float) {
        dragHelper.updatePosition(view, tx, ty)
    }

    override fun getFloatingParams(
        width: Int,
        height: Int,
        flags: Int,
    ): WindowManager.LayoutParams {
        return dragHelper.getFloatingParams(width, height, flags)
    }

    override fun defaultInactiveBackgroundRes(): Int? {
        return R.drawable.ic_position_default
    }

    override fun defaultActiveBackgroundRes(): Int? {
        return R.drawable.ic_position_select
    }

    fun setWindowManager(manager: FloatingViewManager) {
        this.dragHelper.attach(manager)
    }

    fun getWindowManager(): FloatingViewManager {
        return this.dragHelper.getManager()
    }

    /**
     * The stored coordinates are read back from the helper's params after the move, not computed
     * from moveX and moveY.
     */
    override fun onMove(moveX: Float, moveY: Float) {
        moveView(this, moveX, moveY)

        floatingData.x = getFloatingParams().x
        floatingData.y = getFloatingParams().y
    }

    /**
     * Builds a new bean rather than editing the old one. It keeps position, x and y but takes a
     * fresh createTimestamp. A long click gets spacingTime 100, operateCount 1 and operateTime
     * 1000. A double click gets the same except operateTime 50. Any other type falls back to the
     * single-click shape with null timings.
     */
    fun setClickType(type: ClickType) {
        floatingData = when (type) {
            ClickType.LONG_CLICK -> {
                FloatingDataBean(
                    position = position,
                    type = ClickType.LONG_CLICK.name,
                    gravy = null, x = floatingData.x, y = floatingData.y,
                    spacingTime = 100L,
                    operateCount = 1,
                    operateTime = 1000L,
                    createTimestamp = Date().time,
                )
            }
            ClickType.DOUBLE_CLICK -> {
                FloatingDataBean(
                    position = position,
                    type = ClickType.DOUBLE_CLICK.name,
                    gravy = null, x = floatingData.x, y = floatingData.y,
                    spacingTime = 100L,
                    operateCount = 1,
                    operateTime = 50L,
                    createTimestamp = Date().time,
                )
            }
            else -> {
                FloatingDataBean(
                    position = position,
                    type = "SINGLE_CLICK",
                    gravy = null, x = floatingData.x, y = floatingData.y,
                    spacingTime = null, operateCount = null, operateTime = null,
                    createTimestamp = Date().time,
                )
            }
        }


    }

    fun setOnSelectorListener(onSelectorListener: SelectorListener) {
        this.selectorListener = onSelectorListener
    }
}
