package unnamed

/**
 * Notified with the key whose connection state changed.
 */
interface ValueListener {
    /**
     * 当前key对应状态的变化
     * @param state 当前状态
     */
    fun onValueChanged(key: String, state: ConnectState)
}
