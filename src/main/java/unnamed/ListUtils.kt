package unnamed

object ListUtils {
    fun <T> toArrayList(vararg items: T): ArrayList<T> = arrayListOf(*items)

    fun <T> listOf(vararg items: T): List<T> = items.toList()
}
