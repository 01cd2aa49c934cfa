package unnamed

import android.content.Context

/** KvStore under the names UseTimeRecorder uses; the context is not needed. */
object Preferences {
    fun getLong(context: Context, key: String): Long = KvStore.get(key, 0L) as Long

    fun putLong(context: Context, key: String, value: Long) = KvStore.put(key, value)

    fun putBoolean(context: Context, key: String, value: Boolean) = KvStore.put(key, value)
}
