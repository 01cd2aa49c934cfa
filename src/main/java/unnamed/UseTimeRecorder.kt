/*
 * Measures app usage time from an in-memory start timestamp and persists a running total in
 * preferences. A start timestamp of zero means no session has begun.
 */
package unnamed

object UseTimeRecorder {

    private var startTime = 0L

    /**
     * Adds the elapsed time since the last start or resume to the persisted total.
     */
    private val totalTime get() = elapsedTime + savedTime

    private val savedTime get() = Preferences.getLong(AppContext.context, "total_use_time")

    private val elapsedTime get() = System.currentTimeMillis() - startTime

    private fun saveTotalTime() {
        Preferences.putLong(AppContext.context, "total_use_time", totalTime)
    }

    /**
     * Only the first call sets the start time and the has_start flag, but every call posts a
     * UseTimeEvent.
     */
    fun start() {
        if (startTime == 0L) {
            startTime = System.currentTimeMillis()
            Preferences.putBoolean(AppContext.context, "has_start", true)
        }
        AppEventBus.getDefault().send(UseTimeEvent())
    }

    /**
     * Restarts timing if a session began or a saved total exists, and otherwise leaves startTime
     * at zero.
     */
    fun resume() {
        when {
            startTime != 0L -> {
                startTime = System.currentTimeMillis()
            }

            savedTime > 0L -> {
                startTime = System.currentTimeMillis()
            }
        }
    }

    fun pause() {
        when {
            // Nothing is saved before the first start or resume.
            startTime != 0L -> saveTotalTime()
        }
    }
}
