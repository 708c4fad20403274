// Stand-in for the Flutter embedding (io.flutter): the link to the Dart side. There is no Dart side here.
package io.flutter.plugin.common;

public interface BinaryMessenger {
}
