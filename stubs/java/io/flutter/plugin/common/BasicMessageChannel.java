// Stand-in for the Flutter embedding (io.flutter): a named message channel to Dart code. No Flutter
// engine runs here, so a message reaches no one; it is only logged.
package io.flutter.plugin.common;

import android.util.Log;

public final class BasicMessageChannel<T> {

    private final String name;

    public BasicMessageChannel(BinaryMessenger messenger, String name, MessageCodec<T> codec) {
        this.name = name;
    }

    public void send(T message) {
        Log.d("BasicMessageChannel", name + " <- " + message + " (no Flutter engine)");
    }
}
