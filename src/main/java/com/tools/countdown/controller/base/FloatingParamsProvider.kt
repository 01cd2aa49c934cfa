package com.tools.countdown.controller.base

import android.view.WindowManager

interface FloatingParamsProvider {
    /**
     * Defaults wrap the content with a margin of 40. Callers must handle a null result.
     */
    fun getFloatingParams(width: Int = WindowManager.LayoutParams.WRAP_CONTENT, height: Int = WindowManager.LayoutParams.WRAP_CONTENT,margin:Int = 40): WindowManager.LayoutParams?
}
