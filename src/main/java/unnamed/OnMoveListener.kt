package unnamed

/**
 * Receives a view's window position (offset from the screen centre) after it moved.
 */
interface OnMoveListener {
    fun onMove(x: Int, y: Int)
}
