// Stand-in for Flutter's io.flutter.embedding.android.FlutterFragmentActivity: a FragmentActivity
// that creates a FlutterEngine, lets the subclass configure it (configureFlutterEngine, where the
// app adds its plugins), attaches the engine to itself and hands it its activity results. No
// Flutter UI is drawn. getFlutterEngine() is public here so that a caller can play the Dart side.
package io.flutter.embedding.android;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import io.flutter.embedding.engine.FlutterEngine;

public class FlutterFragmentActivity extends FragmentActivity {
  private FlutterEngine flutterEngine;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    flutterEngine = new FlutterEngine(this);
    configureFlutterEngine(flutterEngine);
    flutterEngine.attachToActivity(this);
  }

  /** Flutter registers the generated plugin list here; the app has no generated Dart plugins. */
  public void configureFlutterEngine(FlutterEngine flutterEngine) {
  }

  public FlutterEngine getFlutterEngine() {
    return flutterEngine;
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    flutterEngine.onActivityResult(requestCode, resultCode, data);
  }

  @Override
  protected void onDestroy() {
    flutterEngine.detachFromActivity();
    flutterEngine.destroy();
    super.onDestroy();
  }
}
