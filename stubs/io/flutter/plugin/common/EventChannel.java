// Stand-in for Flutter's io.flutter.plugin.common.EventChannel: a stream from native code to Dart.
// Dart starts and stops listening with DartExecutor.invokeMethod(channel, "listen" or "cancel",
// arguments); events go to DartExecutor.received(channel) as calls named "event" (errors "error",
// the end "endOfStream").
package io.flutter.plugin.common;

public final class EventChannel {
  private final BinaryMessenger messenger;
  private final String name;

  public EventChannel(BinaryMessenger messenger, String name) {
    this.messenger = messenger;
    this.name = name;
  }

  public void setStreamHandler(final StreamHandler handler) {
    messenger.setMethodCallHandler(name, handler == null ? null : (call, result) -> {
      if ("listen".equals(call.method)) {
        handler.onListen(call.arguments, new EventSink() {
          @Override
          public void success(Object event) {
            messenger.invokeDart(name, new MethodCall("event", event), null);
          }

          @Override
          public void error(String errorCode, String errorMessage, Object errorDetails) {
            messenger.invokeDart(name, new MethodCall("error", errorCode), null);
          }

          @Override
          public void endOfStream() {
            messenger.invokeDart(name, new MethodCall("endOfStream", null), null);
          }
        });
      } else {
        handler.onCancel(call.arguments);
      }
      result.success(null);
    });
  }

  public interface StreamHandler {
    void onListen(Object arguments, EventSink events);

    void onCancel(Object arguments);
  }

  public interface EventSink {
    void success(Object event);

    void error(String errorCode, String errorMessage, Object errorDetails);

    void endOfStream();
  }
}
