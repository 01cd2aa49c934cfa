package unnamed

/**
 * FloatingManager implements onSelected; the point views call onSelect.
 */
interface SelectorListener {
    fun onSelected()

    fun onSelect() = onSelected()
}
