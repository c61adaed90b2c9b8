package unnamed

/**
 * States of the Bluetooth adapter and of one connection, as the status receiver and the scanners and
 * connectors report them to their ValueListeners.
 */
enum class ConnectState {
    Enabled, Disabled, Unavailable, Disconnected, Connected
}
