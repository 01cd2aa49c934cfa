// Stand-in for Tencent MMKV (com.tencent:mmkv): its JNI library cannot load on a desktop JVM.
// A small working key-value store with MMKV's calls, persisted through SharedPreferences.
package com.tencent.mmkv

import android.content.Context
import android.content.SharedPreferences

class MMKV private constructor(private val prefs: SharedPreferences) {

    fun encode(key: String, value: Boolean): Boolean = commit { putBoolean(key, value) }

    fun encode(key: String, value: Int): Boolean = commit { putInt(key, value) }

    fun encode(key: String, value: Long): Boolean = commit { putLong(key, value) }

    fun encode(key: String, value: Float): Boolean = commit { putFloat(key, value) }

    fun encode(key: String, value: String?): Boolean = commit { putString(key, value) }

    fun decodeBool(key: String, defaultValue: Boolean): Boolean = prefs.getBoolean(key, defaultValue)

    fun decodeInt(key: String, defaultValue: Int): Int = prefs.getInt(key, defaultValue)

    fun decodeLong(key: String, defaultValue: Long): Long = prefs.getLong(key, defaultValue)

    fun decodeFloat(key: String, defaultValue: Float): Float = prefs.getFloat(key, defaultValue)

    fun decodeString(key: String, defaultValue: String?): String? = prefs.getString(key, defaultValue)

    private fun commit(edit: SharedPreferences.Editor.() -> Unit): Boolean =
        prefs.edit().apply(edit).commit()

    companion object {
        private const val DEFAULT_ID = "mmkv.default"

        @Volatile
        private var context: Context? = null

        @Volatile
        private var defaultInstance: MMKV? = null

        /** Returns the storage root, as MMKV does. Calling it again re-binds to the given context. */
        @JvmStatic
        fun initialize(context: Context): String = initialize(context, MMKVLogLevel.LevelInfo)

        @JvmStatic
        fun initialize(context: Context, logLevel: MMKVLogLevel): String {
            val app = context.applicationContext ?: context
            this.context = app
            defaultInstance = null
            // This only builds the path string and creates no directory, while MMKV's initialize
            // sets up that root folder on disk.
            return app.filesDir.absolutePath + "/mmkv"
        }

        @JvmStatic
        fun defaultMMKV(): MMKV {
            defaultInstance?.let { return it }
            val ctx = context ?: throw IllegalStateException("You should Call MMKV.initialize() first.")
            return MMKV(ctx.getSharedPreferences(DEFAULT_ID, Context.MODE_PRIVATE)).also {
                defaultInstance = it
            }
        }
    }
}
