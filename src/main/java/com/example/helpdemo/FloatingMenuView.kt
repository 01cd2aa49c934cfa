package com.example.helpdemo

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import com.clickshkfy.intelligence.R
import com.tools.countdown.controller.base.FloatingParamsProvider
import com.tools.countdown.controller.service.EventChannel
import com.tools.countdown.controller.view.DraggedDelegateView
import unnamed.FloatingViewManager
import unnamed.FloatingWindowHelper
import unnamed.MenuActionListener
import unnamed.ViewUtils

class FloatingMenuView(context: Context) : DraggedDelegateView(context), FloatingParamsProvider {
    private val floatingWindowHelper = FloatingWindowHelper(Gravity.CENTER_VERTICAL or Gravity.START)

    private var menuActionListener: MenuActionListener? = null

    // View 引用
    private lateinit var tvStart: TextView

    private lateinit var group: Group
    private lateinit var ivArrow: ImageView
    private lateinit var clContainer: ConstraintLayout

    init {
        // 加载布局
        inflate(context, R.layout.view_floating_menu, this)
        initViews()
    }

    private fun initViews() {
        // 1. 绑定 View 引用
        // 注意：由于是直接 inflate 到当前 View 中，不需要 getRootView()，直接 findViewById 即可
        tvStart = findViewById(R.id.tv_start)

        group = findViewById(R.id.group_other_function)
        ivArrow = findViewById(R.id.iv_arrow)
        clContainer = findViewById(R.id.cl_container)
        val tvHidden = findViewById<TextView>(R.id.tv_hidden)

        // 2. 设置点击事件
        // 启动/停止
        tvStart.setOnClickListener {
            // State flips only when a listener is set and start() returns true. With no listener,
            // or a false result, the button and the panel stay as they are.
            if (menuActionListener?.start() ?: false) {
                // An activated button means running. Running hides the function group and the
                // arrow and clears the panel background. Stopping restores all three.
                tvStart.isActivated = !tvStart.isActivated
                if (tvStart.isActivated) {
                    ViewUtils.hide(group)
                    ViewUtils.hide(ivArrow)
                    clContainer.setBackgroundColor(Color.TRANSPARENT)
                    tvStart.text = "停止"
                } else {
                    ViewUtils.show(group)
                    ViewUtils.show(ivArrow)
                    clContainer.setBackgroundResource(R.drawable.shape_color_80000000_corner_10)
                    tvStart.text = "启动"
                }
            }
        }

        // 添加
        findViewById<TextView>(com.cssq.ad.R.id.tv_add).setOnClickListener {
            menuActionListener?.add()
        }

        // 删除
        findViewById<TextView>(R.id.tv_delete).setOnClickListener {
            menuActionListener?.delete()
        }
        // 录制
        findViewById<TextView>(R.id.tv_record).setOnClickListener {
            menuActionListener?.record()
        }

        // 隐藏 / 显示
        tvHidden.setOnClickListener {
            // This toggles locally even with no listener set. The listener gets the new flag,
            // where true is the state labelled "显示".
            tvHidden.isActivated = !tvHidden.isActivated
            tvHidden.text = if (tvHidden.isActivated) "显示" else "隐藏"
            // 通知显隐状态
            menuActionListener?.onToggleVisibility(tvHidden.isActivated)
        }

        // 保存
        findViewById<TextView>(R.id.tv_save).setOnClickListener {
            menuActionListener?.save()
        }

        // 退出
        findViewById<TextView>(R.id.tv_exit).setOnClickListener {
            menuActionListener?.exit()
        }

        // 展开/收起
        ivArrow.setOnClickListener {
            // An activated arrow collapses the function group. This flag is separate from tvStart,
            // so starting and stopping do not change it.
            ivArrow.isActivated = !ivArrow.isActivated
            group.visibility = if (ivArrow.isActivated) View.GONE else View.VISIBLE
        }
    }

    fun updateViewPosition(floatingView: View, dx: Float, dy: Float) {
        floatingWindowHelper.updatePosition(floatingView, dx, dy)
    }

    fun attachWindowManager(windowManager: FloatingViewManager) {
        floatingWindowHelper.attach(windowManager)
    }

    /**
     * 重置“启动”按钮的状态为未激活，并恢复列表显示
     */
    fun resetStartState() {
        // This does nothing unless the button is activated. It only mirrors the stop branch of the
        // click handler and does not call the listener.
        if (tvStart.isActivated) {
            tvStart.isActivated = false
            // 恢复列表显示
            ViewUtils.show(group)
            // 恢复其他控件显示（箭头和背景）
            ViewUtils.show(ivArrow)
            clContainer.setBackgroundResource(R.drawable.shape_color_80000000_corner_10)
            tvStart.text = "启动"
        }
    }

    /**
     * A cancelled touch broadcasts "ACTION_STOP" on the event channel instead of touching local
     * view state.
     */
    override fun onTouchCancel() {
        EventChannel.instance.sendAsync("ACTION_STOP")
    }

    fun getWindowManager(): FloatingViewManager {
        return floatingWindowHelper.getManager()
    }

    fun setOnMenuActionListener(listener: MenuActionListener) {
        this.menuActionListener = listener
    }

    /**
     * Drag movement moves this view's own window through the shared helper.
     */
    override fun onMove(dx: Float, dy: Float) {
        updateViewPosition(this, dx, dy)
    }

    override fun getFloatingParams(width: Int, height: Int, flags: Int): WindowManager.LayoutParams {
        return floatingWindowHelper.getFloatingParams(width, height, flags)
    }
}
