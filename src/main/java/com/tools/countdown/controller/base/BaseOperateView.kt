/*
 * Shows a floating panel where the user edits the timing values of one recorded touch operation,
 * then writes the accepted values back into a FloatingDataBean. The abstract base inflates one
 * shared layout, looks up its widgets and wires the settings, cancel and confirm buttons. Each
 * nested subclass relabels the rows, seeds default texts and supplies its own minimum-time check.
 * Callers build a subclass, optionally register an OperateSettingListener, then call show, which
 * binds the bean before adding the view to the window. Confirm and cancel remove the view and
 * report to the listener.
 */
package com.tools.countdown.controller.base

import android.content.Context
import android.content.Intent
import android.view.Gravity
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import com.clickshkfy.intelligence.R
import com.didichuxing.doraemonkit.util.ToastUtils
import com.tools.countdown.db.entity.FloatingDataBean
import com.tools.countdown.ui.home.activity.CommonSettingActivity
import unnamed.FloatingViewManager
import unnamed.FloatingWindowHelper
import unnamed.OperateSettingListener
import unnamed.ViewUtils

/**
 * The private constructor means only the classes nested below can extend this base.
 */
abstract class BaseOperateView private constructor(context: Context) : FrameLayout(context),
    FloatingParamsProvider {
    /**
     * Set by show and used by every removal path; until show runs, those removals do nothing.
     */
    private var windowInterface: FloatingViewManager? = null
    /**
     * Assigned only in bindData, so reading it or positionTag before show throws
     * UninitializedPropertyAccessException.
     */
    protected lateinit var dataBean: FloatingDataBean
    /**
     * Builds window layout params for a panel anchored at Gravity.BOTTOM.
     */
    private val layoutParamsHelper = FloatingWindowHelper(Gravity.BOTTOM)
    /**
     * Stays null unless setOnOperateSettingListener is called, and then confirm and cancel only
     * close the view.
     */
    private var operateSettingListener: OperateSettingListener? = null
    protected lateinit var tvTitle: TextView
    protected lateinit var llOperateCount: LinearLayout
    protected lateinit var etOperateCount: EditText
    protected lateinit var tvOperateCountTitle: TextView
    protected lateinit var tvOperateCountDesc: TextView
    protected lateinit var llSpacingTime: LinearLayout
    protected lateinit var etSpacingTime: EditText
    protected lateinit var tvSpacingTimeTitle: TextView
    protected lateinit var tvSpacingTimeDesc: TextView
    protected lateinit var llOperateTime: LinearLayout
    protected lateinit var etOperateTime: EditText
    protected lateinit var tvOperateTimeTitle: TextView
    protected lateinit var tvOperateTimeDesc: TextView

    /**
     * Runs at the end of bindData, after dataBean and the edit texts are filled, so overrides can
     * read the bean safely.
     */
    protected open fun onDataBound() {

    }

    val positionTag: Int
        get() = dataBean.position


    /**
     * Comes from the layout helper, not from the manager that show received.
     */
    open val windowManager: FloatingViewManager
        get() = layoutParamsHelper.getManager()


    /**
     * Binding happens before addView, so the fields already hold the bean's values when the panel
     * appears.
     */
    fun show(windowInterface: FloatingViewManager, dataBean: FloatingDataBean) {
        bindData(dataBean)
        this.windowInterface = windowInterface
        // Full width, and FLAG_NOT_TOUCH_MODAL lets touches outside the panel pass to the windows
        // behind it.
        windowInterface.addView(
            this,
            getFloatingParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
            )
        )
    }

    private fun bindData(dataBean: FloatingDataBean) {

        this.dataBean = dataBean
        // Null bean fields leave the subclass default text alone, so a LongClickOperateView bound
        // to a bean with no operateTime still shows 1000.
        if (dataBean.operateCount != null) {
            etOperateCount.setText(dataBean.operateCount.toString())
        }
        if (dataBean.spacingTime != null) {
            etSpacingTime.setText(dataBean.spacingTime.toString())
        }
        if (dataBean.operateTime != null) {
            etOperateTime.setText(dataBean.operateTime.toString())
        }
        onDataBound()
    }

    /**
     * The base rejects all input, so confirm does nothing for a subclass that does not override
     * this check. The arguments come straight from the edit texts, untrimmed.
     */
    protected open fun validateInput(
        operateTime: String,
        operateCount: String,
        spacingTime: String
    ): Boolean {
        return false
    }


    /**
     * Uses the manager given to show.
     */
    fun removeFromWindow() {
        windowInterface?.removeView(this)

    }


    /**
     * Delegates to the bottom-anchored helper; show passes MATCH_PARENT for the width and leaves
     * the height at the interface default.
     */
    override fun getFloatingParams(
        width: Int,
        height: Int,
        flags: Int
    ): WindowManager.LayoutParams {
        return layoutParamsHelper.getFloatingParams(width, height, flags)
    }


    /**
     * Removes the panel before telling the listener, so the listener sees it already detached.
     */
    open fun cancel() {
        removeFromWindow()
        operateSettingListener?.onCancel()
    }

    fun setOnOperateSettingListener(onOperateSettingListener: OperateSettingListener) {
        this.operateSettingListener = onOperateSettingListener
    }


    /**
     * Called from init right after inflation; every lateinit view must be assigned here before any
     * subclass init reads it.
     */
    private fun bindViews() {

        llOperateCount = findViewById(R.id.ll_operate_count)
        llSpacingTime = findViewById(R.id.ll_spacing_time)
        llOperateTime = findViewById(R.id.ll_operate_time)


        etOperateCount = findViewById(R.id.et_operate_count)
        etSpacingTime = findViewById(R.id.et_spacing_time)
        etOperateTime = findViewById(R.id.et_operate_time)

        tvOperateCountTitle = findViewById(R.id.tv_operate_count_title)
        tvSpacingTimeTitle = findViewById(R.id.tv_spacing_time_title)
        tvOperateTimeTitle = findViewById(R.id.tv_operate_time_title)


        tvOperateCountDesc = findViewById(R.id.tv_operate_count_desc)
        tvSpacingTimeDesc = findViewById(R.id.tv_spacing_time_desc)
        tvOperateTimeDesc = findViewById(R.id.tv_operate_time_desc)

        // This title id comes from a different module's R class than the other ids.
        tvTitle = findViewById(com.cssq.ad.R.id.tv_title)
        // Closes the panel and opens the common settings screen without calling the listener.
        // FLAG_ACTIVITY_NEW_TASK is required when starting an activity from a context that is not
        // an Activity.
        findViewById<TextView>(R.id.tv_operate_setting).setOnClickListener {
            windowInterface?.removeView(this)
            context.startActivity(Intent(context, CommonSettingActivity::class.java).apply {
                flags = Intent.FLAG_ACTIVITY_NEW_TASK
            })
        }
        // Removes the view, then cancel removes it again through removeFromWindow and calls
        // onCancel.
        findViewById<TextView>(R.id.tv_negative).setOnClickListener {
            windowInterface?.removeView(this)
            cancel()
        }

        // The subclass check runs first, and on failure the panel stays open and the bean is
        // unchanged.
        findViewById<TextView>(R.id.tv_positive).setOnClickListener {

            if (!validateInput(
                    etOperateTime.text.toString(),
                    etOperateCount.text.toString(),
                    etSpacingTime.text.toString()
                )
            ) {
                return@setOnClickListener
            }

            // A field that is blank after trimming stores null rather than a number; for example "
            // " becomes null, while "3" becomes 3.
            if (etOperateCount.text.trim().isNotEmpty()) {
                dataBean.operateCount = etOperateCount.text.toString().toInt()
            } else {
                dataBean.operateCount = null
            }

            if (etSpacingTime.text.trim().isNotEmpty()) {
                dataBean.spacingTime = etSpacingTime.text.toString().toLong()
            } else {
                dataBean.spacingTime = null
            }

            if (etOperateTime.text.trim().isNotEmpty()) {
                dataBean.operateTime = etOperateTime.text.toString().toLong()
            } else {
                dataBean.operateTime = null
            }
            // The bean is updated in place before onConfirm, so the listener reads the new values
            // from the same instance it passed to show.
            windowInterface?.removeView(this)
            operateSettingListener?.onConfirm()

        }

    }

    /**
     * The base init runs before any subclass init, so the views that bindViews assigns are ready
     * when subclasses relabel them.
     */
    init {
        inflate(
            context,
            R.layout.layout_base_operate,
            this
        )
        bindViews()
    }


    /**
     * Hides the time and count rows but leaves the spacing row visible, with a default interval of
     * 100.
     */
    class SingleClickOperateView(context: Context) : BaseOperateView(context) {
        init {
            ViewUtils.hide(llOperateTime)
            ViewUtils.hide(llOperateCount)
            tvOperateTimeTitle.text = "点击间隔"
            tvOperateTimeDesc.text = "每次点击间隔"
            tvOperateCountTitle.text = "点击次数"
            tvOperateCountDesc.text = "达到次数后进入下一步操作"
            tvTitle.text = "单击"
            etOperateTime.setText("100")
        }

        /**
         * The title is prefixed with the bean's position; position 3 gives "3-" plus the label.
         */
        override fun onDataBound() {
            tvTitle.text = dataBean.position.toString() + "-单击"
        }

        override fun validateInput(
            operateTime: String,
            operateCount: String,
            spacingTime: String
        ): Boolean {
            // Only operateTime is checked, and the empty test comes first so that toLong is never
            // called on "". For example, "0" shows a toast and returns false.
            if (operateTime.isEmpty() || operateTime.toLong() < 1) {
                ToastUtils.showShort("点击间隔最少为1毫秒")
                return false
            }
            return true
        }


    }

    /**
     * Seeds defaults of 50, 1 and 100 for the time, count and spacing fields, then hides all three
     * rows.
     */
    class DoubleClickOperateView(context: Context) : BaseOperateView(context) {

        init {
            ViewUtils.hide(llOperateTime)
            ViewUtils.hide(llOperateCount)
            ViewUtils.hide(llSpacingTime)
            tvOperateTimeTitle.text = "双击间隔"
            tvOperateTimeDesc.text = "两次点击间隔"
            tvOperateCountTitle.text = "双击次数"
            tvOperateCountDesc.text = "达到次数后进入下一步操作"
            tvSpacingTimeTitle.text = "下次双击间隔"
            tvSpacingTimeDesc.text = "多次双击操作之间的间隔"
            etOperateTime.setText("50")
            etOperateCount.setText("1")
            etSpacingTime.setText("100")
            tvTitle.text = "双击"
        }

        override fun onDataBound() {
            tvTitle.text = dataBean.position.toString() + "-双击"
        }

        override fun validateInput(
            operateTime: String,
            operateCount: String,
            spacingTime: String
        ): Boolean {
            if (operateTime.isEmpty() || operateTime.toLong() < 1) {
                ToastUtils.showShort("双击间隔最少为1毫秒")
                return false
            }


            return true
        }

    }

    /**
     * Its defaults are 50 for the time and 1 for the count, and its spacing field starts empty, so
     * confirm stores null there unless a bound bean supplies a value.
     */
    class MultipleClickOperateView(context: Context) : BaseOperateView(context) {
        init {
            ViewUtils.hide(llOperateTime)
            ViewUtils.hide(llOperateCount)
            tvOperateTimeTitle.text = "点击间隔"
            tvOperateTimeDesc.text = "每次点击间隔"
            tvOperateCountTitle.text = "点击次数"
            tvOperateCountDesc.text = "达到次数后进入下一步操作"
            etOperateTime.setText("50")
            etOperateCount.setText("1")
            tvTitle.text = "多点同时点击"
        }

        override fun onDataBound() {
            tvTitle.text = dataBean.position.toString() + "-多点同时点击"
        }

        override fun validateInput(
            operateTime: String,
            operateCount: String,
            spacingTime: String
        ): Boolean {
            if (operateTime.isEmpty() || operateTime.toLong() < 1) {
                ToastUtils.showShort("点击间隔最少为1毫秒")
                return false
            }

            return true
        }
    }

    /**
     * Its time defaults to 1000, which passes the 500 minimum enforced below.
     */
    class LongClickOperateView(context: Context) : BaseOperateView(context) {
        init {
            ViewUtils.hide(llOperateTime)
            ViewUtils.hide(llOperateCount)
            ViewUtils.hide(llSpacingTime)
            tvOperateTimeTitle.text = "长按时间"
            tvOperateTimeDesc.text = "按下到松开时间"
            tvOperateCountTitle.text = "长按次数"
            tvOperateCountDesc.text = "达到次数后进入下一步操作"
            tvSpacingTimeTitle.text = "长按间隔"
            tvSpacingTimeDesc.text = "每次长按操作间的间隔"
            etOperateTime.setText("1000")
            etOperateCount.setText("1")
            etSpacingTime.setText("50")
            tvTitle.text = "长按"
        }

        override fun onDataBound() {
            tvTitle.text = dataBean.position.toString() + "-长按"
        }

        override fun validateInput(
            operateTime: String,
            operateCount: String,
            spacingTime: String
        ): Boolean {
            // "499" is rejected with a toast, while "500" and the default "1000" pass.
            if (operateTime.isEmpty() || operateTime.toLong() < 500) {
                ToastUtils.showShort("长按时间最少为500毫秒")
                return false
            }

            return true
        }


    }

    /**
     * Its defaults are 100 for the slide time, 1 for the count and 800 for the spacing.
     */
    class SlideOperateView(context: Context) : BaseOperateView(context) {
        init {
            ViewUtils.hide(llOperateTime)
            ViewUtils.hide(llOperateCount)
            ViewUtils.hide(llSpacingTime)
            tvOperateTimeTitle.text = "滑动时间"
            tvOperateTimeDesc.text = "从A到B点滑动时长"
            tvOperateCountTitle.text = "滑动次数"
            tvOperateCountDesc.text = "达到次数后进入下一步操作"
            tvSpacingTimeTitle.text = "滑动间隔"
            tvSpacingTimeDesc.text = "每次滑动操作间的时间"
            etOperateTime.setText("100")
            etOperateCount.setText("1")
            etSpacingTime.setText("800")
            tvTitle.text = "滑动"
        }

        override fun onDataBound() {
            tvTitle.text = dataBean.position.toString() + "-滑动"
        }

        override fun validateInput(
            operateTime: String,
            operateCount: String,
            spacingTime: String
        ): Boolean {
            // A slide time of "49" fails, while "50" and the default "100" pass.
            if (operateTime.isEmpty() || operateTime.toLong() < 50) {
                ToastUtils.showShort("滑动时间最少为50毫秒")
                return false
            }

            return true
        }
    }

}
