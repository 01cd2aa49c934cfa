package com.tools.countdown.controller.base

import android.view.WindowManager
import unnamed.FloatingWindowHelper

interface FloatingParamsProvider {
    /**
     * Defaults wrap the content with the helper's default window flags. Callers must handle a null result.
     */
    fun getFloatingParams(width: Int = WindowManager.LayoutParams.WRAP_CONTENT, height: Int = WindowManager.LayoutParams.WRAP_CONTENT,flags:Int = FloatingWindowHelper.DEFAULT_FLAGS): WindowManager.LayoutParams?
}
