package unnamed

object MapUtils {
    /** A new HashMap of the entries; a later entry with the same key wins. */
    fun <K, V> of(vararg entries: Pair<K, V>): HashMap<K, V> = hashMapOf(*entries)
}
