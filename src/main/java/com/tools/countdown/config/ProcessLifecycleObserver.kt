package com.tools.countdown.config

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent
import unnamed.AppLogger

/**
 *
 * Describe : 全局应用进程生命周期监听类
 */
class ProcessLifecycleObserver : LifecycleObserver {
    /**
     * Stays null until setListener is called; until then start and stop are only logged.
     */
    private var listener: StatusListener? = null

    companion object {
        private const val TAG = "ProcessLifecycleObserver"
    }

    interface StatusListener {
        fun onForeground()
        fun onBackground()
    }

    /**
     * App from foreground to background
     *
     * @param owner lifecycle owner
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    fun onPause(owner: LifecycleOwner) {
        AppLogger.log(TAG, "onPause")
    }

    /**
     * App from background to foreground, top activity will be resumed after this
     *
     * @param owner lifecycle owner
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun onResume(owner: LifecycleOwner) {
        AppLogger.log(TAG, "onResume")
    }

    /**
     * App from background to foreground, not called if top activity has not called stop
     *
     * @param owner lifecycle owner
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun onStart(owner: LifecycleOwner) {
        // Foreground and background are signalled only on start and stop; pause and resume just
        // log.
        AppLogger.log(TAG, "onStart")
        if (listener != null) {
            listener!!.onForeground()
        }
    }

    /**
     * App from foreground to background, called after top activity is stopped
     *
     * @param owner lifecycle owner
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    fun onStop(owner: LifecycleOwner) {
        AppLogger.log(TAG, "onStop")
        // With no listener set, the stop is logged but not forwarded.
        if (listener != null) {
            listener!!.onBackground()
        }
    }

    /**
     * Replaces any earlier listener; passing null detaches it.
     */
    fun setListener(listener: StatusListener?) {
        this.listener = listener
    }
}
