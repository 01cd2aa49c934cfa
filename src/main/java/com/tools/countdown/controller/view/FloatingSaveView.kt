package com.tools.countdown.controller.view

import android.annotation.SuppressLint
import android.content.Context
import android.view.KeyEvent
import android.view.View
import android.view.WindowManager
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.TextView
import com.clickshkfy.intelligence.R
import com.didichuxing.doraemonkit.util.ToastUtils
import com.tools.countdown.controller.base.FloatingParamsProvider
import unnamed.FloatingViewManager
import unnamed.FloatingWindowHelper
import unnamed.ModelNameListener

/**
 * Asks for the template name. Confirm hands a non-blank name to the listener, which removes this
 * view once the template is saved; cancel (or back) removes it at once.
 */
@SuppressLint("ViewConstructor")
class FloatingSaveView(context: Context) : FrameLayout(context), FloatingParamsProvider {

    private val windowHelper = FloatingWindowHelper()
    private var modelNameListener: ModelNameListener? = null
    private val etName: EditText

    init {
        View.inflate(context, R.layout.layout_floating_save, this)
        etName = findViewById(R.id.et_model_name)
        findViewById<TextView>(R.id.tv_cancel).setOnClickListener {
            dismiss()
        }
        findViewById<TextView>(R.id.tv_confirm).setOnClickListener {
            val name = etName.text.toString().trim()
            if (name.isEmpty()) {
                ToastUtils.showShort("请输入模版名称")
                return@setOnClickListener
            }
            modelNameListener?.onModelName(name)
        }
    }

    private fun dismiss() {
        windowHelper.getManager().removeView(this)
    }

    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        if (event.keyCode == KeyEvent.KEYCODE_BACK) {
            if (event.action == KeyEvent.ACTION_UP) {
                dismiss()
            }
            return true
        }
        return super.dispatchKeyEvent(event)
    }

    fun attachWindowManager(manager: FloatingViewManager) {
        windowHelper.attach(manager)
    }

    fun setOnSaveFloatingViewListener(listener: ModelNameListener) {
        this.modelNameListener = listener
    }

    override fun getFloatingParams(width: Int, height: Int, flags: Int): WindowManager.LayoutParams {
        return windowHelper.getFloatingParams(width, height, flags)
    }
}
