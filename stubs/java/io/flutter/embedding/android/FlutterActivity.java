// Stand-in for the Flutter embedding (io.flutter): there is no Flutter engine here, so the screen
// closes at once without showing anything.
package io.flutter.embedding.android;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

public class FlutterActivity extends Activity {

    public static CachedEngineIntentBuilder withCachedEngine(String cachedEngineId) {
        return new CachedEngineIntentBuilder(cachedEngineId);
    }

    public static class CachedEngineIntentBuilder {
        private final String cachedEngineId;

        CachedEngineIntentBuilder(String cachedEngineId) {
            this.cachedEngineId = cachedEngineId;
        }

        public Intent build(Context context) {
            return new Intent(context, FlutterActivity.class).putExtra("cached_engine_id", cachedEngineId);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The id is only logged, unlike the real FlutterActivity, which looks it up in the engine
        // cache and shows that engine.
        Log.w("FlutterActivity", "No Flutter engine for " + getIntent().getStringExtra("cached_engine_id"));
        finish();
    }
}
