// Stand-in for the Flutter embedding (io.flutter): how channel messages are encoded.
package io.flutter.plugin.common;

public interface MessageCodec<T> {
}
