/*
 * Writes debug-level logcat lines under the tag "App" unless a tag is given.
 */
package unnamed

import android.util.Log

object AppLogger {

    private const val DEFAULT_TAG = "App"

    fun log(msg: String) {
        log(DEFAULT_TAG, msg)
    }

    fun log(tag: String, msg: String) {
        Log.d(tag, msg)
    }
}
