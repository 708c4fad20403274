// Stand-in for the Flutter embedding (io.flutter): channel messages as strings.
package io.flutter.plugin.common;

public final class StringCodec implements MessageCodec<String> {

    public static final StringCodec INSTANCE = new StringCodec();

    private StringCodec() {
    }
}
