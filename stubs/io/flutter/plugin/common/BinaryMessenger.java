// Stand-in for Flutter's io.flutter.plugin.common.BinaryMessenger: the link between the native
// channels and the Dart side. The stand-in passes method calls unencoded (the engine's DartExecutor
// checks that each value is one Flutter's StandardMessageCodec could carry).
package io.flutter.plugin.common;

public interface BinaryMessenger {
  /** Native side: handler answers the calls Dart makes on channel (null removes it). */
  void setMethodCallHandler(String channel, MethodChannel.MethodCallHandler handler);

  /** Native side: sends call to Dart on channel; callback, when given, gets Dart's reply. */
  void invokeDart(String channel, MethodCall call, MethodChannel.Result callback);
}
