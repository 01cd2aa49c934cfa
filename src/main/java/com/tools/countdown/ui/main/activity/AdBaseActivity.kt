/*
 * Base activity that sets up a data binding and a view model, runs a fixed setup sequence, and
 * acts as a coroutine scope tied to the activity's lifetime. onCreate calls the subclass hooks in
 * order and registers with EventBus when regEvent allows. onDestroy undoes that registration,
 * cancels the scope and drops pending handler messages. It also caps the font scale at 1 and
 * blocks repeat starts of the same target within 500 ms.
 */
package com.tools.countdown.ui.main.activity

import android.annotation.SuppressLint
import android.content.Intent
import android.content.res.Resources
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.ViewModelProvider
import com.cssq.base.base.BaseViewModel
import com.gyf.immersionbar.ImmersionBar
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import unnamed.ClassResolver
import unnamed.ScreenNameProvider
import org.greenrobot.eventbus.EventBus
import kotlin.coroutines.CoroutineContext

/**
* Mvvm.
*
*/
@SuppressLint("Registered")
abstract class AdBaseActivity<VM : BaseViewModel<*>, DB : ViewDataBinding> :
    AppCompatActivity(), CoroutineScope {

    private var lastStartTime = 0L

    private var lastActionName: String? = null

    /**
     * Delegates to the MainScope below, so coroutines launched from this activity run on the main
     * thread and stop when onDestroy calls cancel().
     */
    override val coroutineContext: CoroutineContext
        get() = scope.coroutineContext

    /** DataBinding对象，供继承类使用 */
    protected lateinit var mDataBinding: DB

    /** ViewModel对象，供继承类使用 */
    protected lateinit var viewModel: VM

    /** 协程作用域 */
    private val scope = MainScope()

    private val tag = "tag"

    private var isActive = true

    protected val mHandler: Handler by lazy { Handler(Looper.getMainLooper()) }

    /**
     * 解决字体大小变化导致应用字体也跟着发生变化的问题
     */
    override fun getResources(): Resources {
        val resources = super.getResources()
        val configuration = resources.configuration
        // Only scales above 1 are reset: a system scale of 1.15 becomes 1.0, while 0.85 is left
        // unchanged.
        if (configuration.fontScale - 1 > 0.00001) {
            configuration.fontScale = 1f
            resources.updateConfiguration(configuration, resources.displayMetrics)
        }
        return resources
    }

    private val emptyAction by lazy {}

    /** 初始化所有需要的内容，继承BaseActivity时相当于使用onCreate函数 */
    protected open fun init() {
        initVar()
        initView()
    }

    /** 初始化变量，继承BaseActivity时最先被调用的函数 */
    protected open fun initVar() {}

    /** 加载数据，继承BaseActivity时最后被调用的函数 */
    protected open fun loadData() {}

    protected abstract fun getLayoutId(): Int

    protected abstract fun initDataObserver()

    protected abstract fun initView()

    private var screenName: String? = ScreenNameProvider.getScreenName()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ImmersionBar.with(this).transparentStatusBar().init()
        mDataBinding = DataBindingUtil.setContentView(this, getLayoutId())
        mDataBinding.lifecycleOwner = this
        // The view model is created after the binding is set and before init, so initVar,
        // initView, initDataObserver and loadData can all use both fields.
        viewModel = ViewModelProvider(this).get(ClassResolver.getViewModelClass(this))
        init()
        initDataObserver()
        loadData()
        if (regEvent()) {
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this)
            }
        }
    }

    override fun onDestroy() {
        if (regEvent()) {
            if (EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().unregister(this)
            }
        }
        // Cancels every coroutine started in this scope. The handler is then cleared of all queued
        // callbacks and messages.
        cancel()
        mHandler.removeCallbacksAndMessages(null)
        super.onDestroy()
    }

    open fun regEvent() = false

    override fun startActivityForResult(intent: Intent, requestCode: Int, options: Bundle?) {
        if (startActivitySelfCheck(intent)) {
            super.startActivityForResult(intent, requestCode, options)
        }
    }

    protected fun startActivitySelfCheck(intent: Intent): Boolean {
        var currentActionName: String? = null

        // The target is keyed by its component class name, or by its action if there is no
        // component. An intent with neither is never throttled.
        if (intent.component != null) {
            currentActionName = intent.component!!.className
        } else if (intent.action != null) {
            currentActionName = intent.action
        } else {
            return true
        }

        // The time and key are recorded even when a start is blocked, so a run of fast taps stays
        // blocked. Starts of the same target at 1000, 1300 and 1700 ms let only the first through,
        // because each later one comes under 500 ms after the previous attempt.
        var startingTooFast = lastActionName == currentActionName && lastStartTime >= SystemClock.uptimeMillis() - 500
        lastActionName = currentActionName
        lastStartTime = SystemClock.uptimeMillis()
        if (startingTooFast) {
            return false
        }
        return true
    }
}
