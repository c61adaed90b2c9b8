// Stand-in for Flutter's io.flutter.embedding.engine.dart.DartExecutor, the engine's messenger.
// There is no Dart VM here: a caller (a test) plays the Dart side through the methods below.
//  - invokeMethod(channel, method, args): Dart calls a native channel; the Reply holds the answer.
//  - received(channel): the calls native code sent to Dart on that channel, in order.
//  - setDartHandler(channel, handler): how Dart answers native calls that wait for a reply.
// Values must be ones Flutter's StandardMessageCodec carries (null, Boolean, Number, String,
// byte[], List, Map of those); anything else throws IllegalArgumentException, as the codec does.
package io.flutter.embedding.engine.dart;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

public class DartExecutor implements BinaryMessenger {
  private final Map<String, MethodChannel.MethodCallHandler> handlers = new HashMap<>();
  private final Map<String, List<MethodCall>> received = new HashMap<>();
  private final Map<String, DartHandler> dartHandlers = new HashMap<>();

  /** Dart's side of a channel: answers a call from native code (throw to reply with an error). */
  public interface DartHandler {
    Object onMethodCall(MethodCall call);
  }

  @Override
  public void setMethodCallHandler(String channel, MethodChannel.MethodCallHandler handler) {
    if (handler == null) handlers.remove(channel); else handlers.put(channel, handler);
  }

  @Override
  public void invokeDart(String channel, MethodCall call, MethodChannel.Result callback) {
    checkValue(call.arguments);
    List<MethodCall> calls = received.get(channel);
    if (calls == null) received.put(channel, calls = new ArrayList<>());
    calls.add(call);
    if (callback == null) return;
    DartHandler dart = dartHandlers.get(channel);
    if (dart == null) {
      callback.notImplemented();
      return;
    }
    Object value;
    try {
      value = dart.onMethodCall(call);
    } catch (RuntimeException e) {
      callback.error("dart_error", e.getMessage(), null);
      return;
    }
    callback.success(value);
  }

  /** Plays Dart calling method on channel; a call on a channel with no handler is not implemented. */
  public Reply invokeMethod(String channel, String method, Object arguments) {
    checkValue(arguments);
    Reply reply = new Reply();
    MethodChannel.MethodCallHandler handler = handlers.get(channel);
    if (handler == null) reply.notImplemented();
    else {
      try {
        handler.onMethodCall(new MethodCall(method, arguments), reply);
      } catch (RuntimeException e) {
        // As Flutter's MethodChannel does: a handler that throws answers with an error.
        if (!reply.done) reply.error("error", e.getMessage(), null);
      }
    }
    return reply;
  }

  public List<MethodCall> received(String channel) {
    List<MethodCall> calls = received.get(channel);
    return calls == null ? new ArrayList<>() : calls;
  }

  public void setDartHandler(String channel, DartHandler handler) {
    dartHandlers.put(channel, handler);
  }

  static void checkValue(Object value) {
    if (value == null || value instanceof Boolean || value instanceof Number
        || value instanceof String || value instanceof byte[]) return;
    if (value instanceof List) {
      for (Object o : (List<?>) value) checkValue(o);
    } else if (value instanceof Map) {
      for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet()) {
        checkValue(e.getKey());
        checkValue(e.getValue());
      }
    } else {
      throw new IllegalArgumentException("Unsupported value: " + value);
    }
  }

  /** What Dart gets back for one call. done stays false while native code has not replied yet. */
  public static class Reply implements MethodChannel.Result {
    public boolean done;
    public Object value;
    public String errorCode;
    public String errorMessage;
    public boolean notImplemented;

    private void submit() {
      if (done) throw new IllegalStateException("Reply already submitted");
      done = true;
    }

    @Override
    public void success(Object result) {
      checkValue(result);
      submit();
      value = result;
    }

    @Override
    public void error(String errorCode, String errorMessage, Object errorDetails) {
      submit();
      this.errorCode = errorCode;
      this.errorMessage = errorMessage;
    }

    @Override
    public void notImplemented() {
      submit();
      notImplemented = true;
    }
  }
}
