package unnamed

/** KvStore under the names LongClickTestActivity uses. */
object KeyValueStore {
    val instance get() = this

    fun getValue(key: String, default: Any): Any = KvStore.get(key, default)

    fun putValue(key: String, value: Any) = KvStore.put(key, value)
}
