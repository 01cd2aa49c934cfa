/*
 * A floating marker for multi-point setups that, besides a sequence number, tracks a left or right
 * alignment and reports moves to an OnMoveListener. onMove moves the window through
 * FloatingWindowHelper, passes the new params x and y to the listener, then stores them in
 * floatingData. updateGravy records the alignment on the label and in floatingData, can reset
 * floatingData.x to a density-scaled offset, and shifts the params by floatingData's coordinates
 * before notifying. The listener is set only by updateGravy, so moves before that call notify
 * nobody.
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
import unnamed.GravyType
import unnamed.OnMoveListener
import unnamed.SelectorListener

@SuppressLint("ViewConstructor")
class MultiplePositionView(context: Context) : DraggedDelegateView(context), FloatingParamsProvider {
    override var position: Int = 0
        set(value) {
            field = value
            indicateView.text = value.toString()
            floatingData.position = value
        }
    private var offset: Int = 0;
    private var moveListener: OnMoveListener? = null
    private var selectorListener: SelectorListener? = null
    private lateinit var indicateView: TextView
    private lateinit var alignView: TextView
    private val dragHelper = FloatingWindowHelper()
    var gravy: GravyType = GravyType.LEFT
        private set
    /**
     * Unlike the single-click markers, operateCount starts at 1 here.
     */
    override var floatingData: FloatingDataBean = FloatingDataBean(
        position = position,
        type = "MULTIPLE_CLICK",
        gravy = null, x = 0, y = 0,
        operateCount = 1,
        spacingTime = null, operateTime = null,
        createTimestamp = Date().time,
    )


    init {
        View.inflate(context, R.layout.layout_motion_point, this)
        // 33 dp converted to pixels and truncated. At density 2.75 this is 90.75, which becomes
        // 90.
        offset = (resources.displayMetrics.density * 33).toInt()
        indicateView = findViewById(R.id.tv_indicate)
        alignView = findViewById(R.id.tv_align)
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
        dragHelper.attach(manager)
    }

    fun getWindowManager(): FloatingViewManager {
        return dragHelper.getManager()
    }

    override fun onMove(moveX: Float, moveY: Float) {
        moveView(this, moveX, moveY)
        getFloatingParams().apply {
            // The listener hears the coordinates before floatingData is updated on the next lines.
            moveListener?.onMove(x, y)
        }
        floatingData.x = getFloatingParams().x
        floatingData.y = getFloatingParams().y
    }

    fun updateGravy(gravy: GravyType, onMoveListener: OnMoveListener, isNeedCalcXOffset: Boolean) {
        alignView.text = if (gravy == GravyType.LEFT) "a" else "b"

        this.gravy = gravy
        this.moveListener = onMoveListener

        floatingData.gravy = gravy.name

        // When asked, x is replaced by a side-dependent offset: -offset for LEFT and +offset for
        // any other value, e.g. -90 or 90 at density 2.75.
        if (isNeedCalcXOffset) {
            floatingData.x = if (gravy == GravyType.LEFT) -offset else offset
        }


        // Adds floatingData's x and y onto the x and y of the returned params, then reports the
        // summed values to the listener just stored.
        getFloatingParams().apply {
            this.x += floatingData.x
            this.y += floatingData.y
            onMoveListener.onMove(x, y)
        }
    }


    fun setOnSelectorListener(onSelectorListener: SelectorListener) {
        this.selectorListener = onSelectorListener
    }

    /**
     * Only the type name changes. Unlike setClickType in MotionPointView, the timing fields,
     * coordinates and timestamp are kept.
     */
    fun setViewType(viewType: ClickType) {

        this.floatingData.type = viewType.name

    }

}
