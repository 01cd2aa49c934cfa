package unnamed

/**
 * FloatingManager implements capture/toggle/close; FloatingMenuView calls them under its own
 * names record/onToggleVisibility/exit, which point at them.
 */
interface MenuActionListener {
    /**
     * Returns true when the start button should flip between running and stopped.
     */
    fun start(): Boolean
    fun add()
    fun delete()
    fun capture()
    fun save()
    fun close()

    /**
     * hidden true is the menu's "显示" state: the points are hidden.
     */
    fun toggle(hidden: Boolean)

    fun record() = capture()

    fun onToggleVisibility(hidden: Boolean) = toggle(hidden)

    fun exit() = close()
}
