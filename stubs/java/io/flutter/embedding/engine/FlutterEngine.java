// Stand-in for the Flutter embedding (io.flutter): a Flutter engine. None runs here; it only hands
// out a messenger for channels.
package io.flutter.embedding.engine;

import android.content.Context;

import io.flutter.plugin.common.BinaryMessenger;

public class FlutterEngine {

    private final BinaryMessenger dartExecutor = new BinaryMessenger() {
    };

    public FlutterEngine(Context context) {
    }

    public BinaryMessenger getDartExecutor() {
        return dartExecutor;
    }
}
