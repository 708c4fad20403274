// Stand-in for the Flutter embedding (io.flutter): a Flutter screen as a fragment; no engine here.
package io.flutter.embedding.android;

import androidx.fragment.app.Fragment;

public class FlutterFragment extends Fragment {
}
