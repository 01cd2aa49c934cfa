/*
 * Puts the system WindowManager behind FloatingViewManager. Any exception from add, update or
 * remove is printed and turned into a false return, so callers get a success flag instead of a
 * crash.
 */
package com.tools.countdown.controller.imp

import android.content.Context
import android.view.View
import android.view.WindowManager
import unnamed.FloatingViewManager

class FloatingWindowManager(context: Context) : FloatingViewManager {
    private val windowManager: WindowManager =
        context.getSystemService(Context.WINDOW_SERVICE) as WindowManager

    override fun addView(view: View, params: WindowManager.LayoutParams): Boolean {
        try {
            // Adding a view that is already attached, or adding one without overlay permission,
            // throws. Here either case returns false.
            windowManager.addView(view, params)
        } catch (e: Exception) {
            // 捕获并打印系统异常
            e.printStackTrace()
            return false
        }
        return true
    }

    override fun updateView(view: View, params: WindowManager.LayoutParams): Boolean {
        try {
            windowManager.updateViewLayout(view, params)
        } catch (e: Exception) {
            e.printStackTrace()
            return false
        }
        return true
    }

    override fun removeView(view: View): Boolean {
        try {
            // Removing a view that is not attached throws, and that yields false.
            windowManager.removeView(view)
        } catch (e: Exception) {
            e.printStackTrace()
            return false
        }
        return true
    }
}
