/*
 * Stand-ins for the PDA scanner SDKs' driver types that the scanner adapters in src/main/java/unnamed
 * (ConnectionDriver, PlayerControllerImpl, ControllerProxy, ControllerHolder, ComponentFactory,
 * SurfaceCallbackBase, PlaceholderApi) name. Plain: only the members those files call; no job uses them.
 *   Scanner: the scan engine interface the adapters implement (its members are the union of both
 *     implementations' overrides, with empty defaults); Scanner.Listener: its result listener.
 *   ConnectionClient, Player: the vendor engines ConnectionDriver and PlayerControllerImpl forward to.
 *   Controller, ControllerEngine: the engine interface ControllerProxy implements and the engine it
 *     forwards to.
 *   CameraSettings, CameraController.Callback: a camera scan engine's settings and callback.
 *   ScannerEngine: the third scan engine interface, the one LiteScanner implements.
 */
package unnamed

interface Scanner {
    interface Listener

    fun open() {}
    fun start() {}
    fun stop() {}
    fun restart() {}
    fun refresh() {}
    fun reconnect() {}
    fun release() {}
    fun destroy() {}
    fun setListener(listener: Listener?) {}
    fun setCallback(callback: TaskCallback?) {}
    fun setTaskCallback(callback: TaskCallback?) {}
}

interface ConnectionClient {
    fun open()
    fun close()
    fun connect()
    fun setListener(listener: Scanner.Listener?)
}

interface Player {
    fun open()
    fun stop()
    fun setListener(listener: Scanner.Listener?)
}

interface Controller {
    interface Listener

    fun open()
    fun stop()
    fun release()
    fun suspend()
    fun setListener(listener: Controller.Listener?)
    fun setCallback(callback: TaskCallback?)
}

interface ControllerEngine {
    fun open()
    fun stop()
    fun release()
    fun setListener(listener: Controller.Listener?)
    fun setCallback(callback: TaskCallback?)
}

class CameraSettings

interface CameraController {
    interface Callback
}

interface ScannerEngine {
    fun waitAndRelease()
    fun close()
    fun setListener(policy: Scanner.Listener?)
    fun dispatch(task: TaskCallback?)
    fun open()
    fun stop()
}
