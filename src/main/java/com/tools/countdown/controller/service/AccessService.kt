package com.tools.countdown.controller.service

import android.accessibilityservice.AccessibilityService
import android.accessibilityservice.GestureDescription
import android.content.Intent
import android.graphics.Path
import android.view.accessibility.AccessibilityEvent
import com.tools.countdown.controller.FloatingManager
import com.tools.countdown.db.entity.FloatingDataBean
import com.tools.countdown.db.entity.FloatingSettingBean
import com.tools.countdown.db.entity.SettingType
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull
import unnamed.ClickType
import unnamed.SdkInitializer
import unnamed.randomInt
import kotlin.math.sqrt

/**
 * The app's accessibility service. Once the system connects it, it owns the FloatingManager,
 * routes the EventChannel events to it and plays the action list with dispatchGesture.
 */
class AccessService : AccessibilityService() {

    private var floatingManager: FloatingManager? = null
    private var scope: CoroutineScope? = null
    private var playJob: Job? = null
    private var settingsJob: Job? = null
    private var settings: Map<SettingType, FloatingSettingBean> = emptyMap()

    override fun onServiceConnected() {
        super.onServiceConnected()
        if (scope != null) {
            return
        }
        isRunning = true
        val manager = FloatingManager(this)
        floatingManager = manager
        val mainScope = MainScope()
        scope = mainScope
        reloadSettings()
        mainScope.launch {
            EventChannel.instance.observer { name, data -> onEvent(manager, name, data) }
        }
    }

    private fun onEvent(manager: FloatingManager, name: String, data: Any?) {
        when (name) {
            "ACTION_SHOW" -> manager.show()
            "ACTION_CAPTURE" -> manager.startRecording()
            "ACTION_MODEL" -> manager.setData(beansOf(data))
            "ACTION_PLAY" -> play(beansOf(data))
            "ACTION_STOP" -> {
                stopPlayback()
                manager.stop()
            }

            "ACTION_CLOSE" -> {
                stopPlayback()
                manager.close()
            }

            "ACTION_MODIFY_SETTING" -> reloadSettings()
        }
    }

    private fun beansOf(data: Any?): List<FloatingDataBean> {
        return (data as? List<*>)?.filterIsInstance<FloatingDataBean>() ?: emptyList()
    }

    private fun reloadSettings() {
        val previous = settingsJob
        settingsJob = scope?.launch {
            previous?.join()
            settings = withContext(Dispatchers.IO) {
                val dao = SdkInitializer.getInstance().getDatabase().floatingSettingDao()
                SettingType.values().associateWith {
                    dao.query(it.name).firstOrNull() ?: FloatingSettingBean(it.name)
                }
            }
        }
    }

    private fun setting(type: SettingType): FloatingSettingBean {
        return settings[type] ?: FloatingSettingBean(type.name)
    }

    private fun stopPlayback() {
        playJob?.cancel()
        playJob = null
    }

    /**
     * Plays the beans in order, each operateCount times with its spacingTime waited after each
     * time (the last one too, before the next bean), the COMMON step wait between beans, and over
     * again while the loop setting is on. The beans carry the absolute points FloatingManager computed.
     */
    private fun play(beans: List<FloatingDataBean>) {
        stopPlayback()
        if (beans.isEmpty()) {
            return
        }
        val steps = ArrayList(beans)
        playJob = scope?.launch {
            settingsJob?.join()
            do {
                steps.forEachIndexed { index, bean ->
                    val count = (bean.operateCount ?: 1).coerceAtLeast(1)
                    repeat(count) {
                        perform(bean)
                        delay((bean.spacingTime ?: 0L) + extra(setting(SettingType.COMMON).offsetTimeInStep))
                    }
                    if (index < steps.size - 1) {
                        val common = setting(SettingType.COMMON)
                        delay(common.waitingTimeOutStep + extra(common.offsetTimeOutStep))
                    }
                }
                val common = setting(SettingType.COMMON)
                if (common.isLoop) {
                    delay(common.loopWaitingTime + extra(common.loopOffsetTime))
                }
            } while (isActive && setting(SettingType.COMMON).isLoop)
            // The list ran to its end: the points and the menu's start button come back.
            playJob = null
            floatingManager?.stop()
        }
    }

    /**
     * One action as its operate panel describes it; waits for the host's answer or the gesture's
     * own duration.
     */
    private suspend fun perform(bean: FloatingDataBean) {
        val type = bean.typeEnum
        val setting = setting(SettingType.valueOf(type.name))
        val pixels = setting.pixelsOffset
        val extraTime = extra(setting.offsetTime)
        val start = offsetPoint(bean.startX, bean.startY, pixels)
        val builder = GestureDescription.Builder()
        val duration: Long
        when (type) {
            ClickType.DOUBLE_CLICK -> {
                val gap = (bean.operateTime ?: DOUBLE_CLICK_GAP) + extraTime
                builder.addStroke(stroke(start, null, 0, TAP_DURATION))
                builder.addStroke(stroke(start, null, TAP_DURATION + gap, TAP_DURATION))
                duration = TAP_DURATION * 2 + gap
            }

            ClickType.LONG_CLICK -> {
                duration = clamp((bean.operateTime ?: LONG_CLICK_TIME) + extraTime)
                builder.addStroke(stroke(start, null, 0, duration))
            }

            ClickType.MULTIPLE_CLICK -> {
                duration = clamp(TAP_DURATION + extraTime)
                val end = offsetPoint(bean.endX, bean.endY, pixels)
                builder.addStroke(stroke(start, null, 0, duration))
                builder.addStroke(stroke(end, null, 0, duration))
            }

            ClickType.SLIDE -> {
                duration = clamp((bean.operateTime ?: SLIDE_TIME) + extraTime)
                val end = offsetPoint(bean.endX, bean.endY, pixels)
                builder.addStroke(stroke(start, end, 0, duration))
            }

            else -> {
                duration = clamp(TAP_DURATION + extraTime)
                builder.addStroke(stroke(start, null, 0, duration))
            }
        }
        floatingManager?.addTrajectory(bean, duration)
        val done = CompletableDeferred<Unit>()
        val sent = dispatchGesture(builder.build(), object : GestureResultCallback() {
            override fun onCompleted(gestureDescription: GestureDescription?) {
                done.complete(Unit)
            }

            override fun onCancelled(gestureDescription: GestureDescription?) {
                done.complete(Unit)
            }
        }, null)
        if (sent) {
            withTimeoutOrNull(duration + CALLBACK_GRACE) { done.await() }
        } else {
            delay(duration)
        }
    }

    private fun stroke(
        start: FloatArray,
        end: FloatArray?,
        startTime: Long,
        duration: Long
    ): GestureDescription.StrokeDescription {
        val path = Path()
        path.moveTo(start[0], start[1])
        if (end != null) {
            path.lineTo(end[0], end[1])
        }
        return GestureDescription.StrokeDescription(path, startTime, duration)
    }

    /**
     * Moves the point by a random distance of at most pixels, never off the top or left edge.
     */
    private fun offsetPoint(x: Int, y: Int, pixels: Int): FloatArray {
        if (pixels <= 0) {
            return floatArrayOf(x.toFloat().coerceAtLeast(0f), y.toFloat().coerceAtLeast(0f))
        }
        val dx = randomInt(pixels * 2 + 1) - pixels
        val dyMax = sqrt((pixels * pixels - dx * dx).toDouble()).toInt()
        val dy = randomInt(dyMax * 2 + 1) - dyMax
        return floatArrayOf((x + dx).toFloat().coerceAtLeast(0f), (y + dy).toFloat().coerceAtLeast(0f))
    }

    /**
     * A random extra of 0 to max milliseconds.
     */
    private fun extra(max: Int): Long {
        return randomInt(max + 1).toLong()
    }

    private fun clamp(duration: Long): Long {
        return duration.coerceIn(1L, GestureDescription.getMaxGestureDuration())
    }

    override fun onAccessibilityEvent(event: AccessibilityEvent?) {
    }

    override fun onInterrupt() {
    }

    override fun onUnbind(intent: Intent?): Boolean {
        release()
        return super.onUnbind(intent)
    }

    override fun onDestroy() {
        release()
        super.onDestroy()
    }

    private fun release() {
        stopPlayback()
        scope?.cancel()
        scope = null
        floatingManager?.close()
        floatingManager = null
        isRunning = false
    }

    companion object {
        private const val TAP_DURATION = 50L
        private const val DOUBLE_CLICK_GAP = 50L
        private const val LONG_CLICK_TIME = 1000L
        private const val SLIDE_TIME = 100L
        private const val CALLBACK_GRACE = 200L

        /**
         * True between the system's connection and unbinding of the service.
         */
        @Volatile
        var isRunning = false
            private set
    }
}
