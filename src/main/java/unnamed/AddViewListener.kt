/*
 * Single-method callback that receives a ClickType when onAddView is called.
 */
package unnamed

interface AddViewListener {
    fun onAddView(type: ClickType)
}
