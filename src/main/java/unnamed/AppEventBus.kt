package unnamed

import org.greenrobot.eventbus.EventBus

/** UseTimeRecorder's bus: sends go to the app's EventBus. */
class AppEventBus private constructor() {

    fun send(event: Any) {
        EventBus.getDefault().post(event)
    }

    companion object {
        private val default = AppEventBus()

        fun getDefault(): AppEventBus = default
    }
}
