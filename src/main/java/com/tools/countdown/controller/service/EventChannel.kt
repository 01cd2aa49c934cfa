/*
 * Process-wide in-memory event bus built on a SharedFlow. send suspends while current collectors
 * receive the event, sendAsync emits from a Default-dispatcher coroutine, and observer collects
 * until it is cancelled.
 */
package com.tools.countdown.controller.service

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch

class EventChannel private constructor() {
    private val scope = CoroutineScope(Dispatchers.Default)
    // 内部事件流
    private val channel = MutableSharedFlow<EventPayload>()

    /**
     * 发送事件（可挂起）
     */
    suspend fun send(eventName: String, data: Any? = null) {
        channel.emit(EventPayload(eventName, data))
    }

    /**
     * 非挂起发送
     */
    fun sendAsync(eventName: String, data: Any? = null) {
        // Each call emits in its own coroutine on a multi-threaded dispatcher, so two sendAsync
        // events may arrive in either order.
        scope.launch {
            channel.emit(EventPayload(eventName, data))
        }
    }

    /**
     * 消费事件（必须在协程中使用）
     */
    suspend fun observer(handler: suspend (String, Any?) -> Unit) {
        // Collecting a SharedFlow never completes, so this suspends until the caller's coroutine
        // is cancelled.
        channel.collect { event ->
            handler(event.name, event.data)
        }
    }

    companion object {
        val instance: EventChannel
            get() = instanceHolder.value

        private val instanceHolder: Lazy<EventChannel> =
            lazy(LazyThreadSafetyMode.SYNCHRONIZED) { EventChannel() }
    }
}
