package unnamed

import com.tencent.mmkv.MMKV

/**
 * The app's one key-value store (MMKV). The value's type follows the default's type; SpHelper,
 * RewardStore, KeyValueStore and Preferences are other names for it.
 */
object KvStore {

    private val mmkv: MMKV
        get() = MMKV.defaultMMKV()

    fun get(key: String, default: Any): Any = when (default) {
        is Boolean -> mmkv.decodeBool(key, default)
        is Int -> mmkv.decodeInt(key, default)
        is Long -> mmkv.decodeLong(key, default)
        is Float -> mmkv.decodeFloat(key, default)
        is String -> mmkv.decodeString(key, default) ?: default
        else -> throw IllegalArgumentException("Unsupported type: ${default.javaClass.name}")
    }

    fun put(key: String, value: Any) {
        when (value) {
            is Boolean -> mmkv.encode(key, value)
            is Int -> mmkv.encode(key, value)
            is Long -> mmkv.encode(key, value)
            is Float -> mmkv.encode(key, value)
            is String -> mmkv.encode(key, value)
            else -> throw IllegalArgumentException("Unsupported type: ${value.javaClass.name}")
        }
    }
}
