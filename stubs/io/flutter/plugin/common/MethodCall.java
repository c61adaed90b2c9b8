// Stand-in for Flutter's io.flutter.plugin.common.MethodCall (Flutter's embedding is served by no
// registry here): a method name and its arguments, as a channel carries them.
package io.flutter.plugin.common;

import java.util.Map;

public final class MethodCall {
  public final String method;
  public final Object arguments;

  public MethodCall(String method, Object arguments) {
    this.method = method;
    this.arguments = arguments;
  }

  /** The value of key in a map argument; null when the arguments hold no such key. */
  @SuppressWarnings("unchecked")
  public <T> T argument(String key) {
    return arguments instanceof Map ? (T) ((Map<?, ?>) arguments).get(key) : null;
  }

  public boolean hasArgument(String key) {
    return arguments instanceof Map && ((Map<?, ?>) arguments).containsKey(key);
  }
}
