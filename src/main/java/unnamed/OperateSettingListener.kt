package unnamed

/**
 * FloatingManager implements onCopy/onReset; BaseOperateView calls onConfirm/onCancel. A confirm
 * copies the settings to a pair's partner, since playback reads the first end.
 */
interface OperateSettingListener {
    fun onCopy()
    fun onReset()

    fun onConfirm() = onCopy()

    fun onCancel() = onReset()
}
