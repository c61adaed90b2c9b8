// Stand-in for Flutter's io.flutter.plugin.common.MessageCodec. The stand-in engine passes values
// unencoded, so a codec here only names the value kinds a channel carries.
package io.flutter.plugin.common;

public interface MessageCodec<T> {
}
