// Stand-in for Flutter's io.flutter.plugin.common.StandardMessageCodec: null, Boolean, Number,
// String, byte[], List and Map values (the stand-in DartExecutor checks them).
package io.flutter.plugin.common;

public class StandardMessageCodec implements MessageCodec<Object> {
  public static final StandardMessageCodec INSTANCE = new StandardMessageCodec();
}
