// Stand-in for the face-collect screen of the Flutter plugin com.pelbera.flutter.face_collect
// (Baidu face liveness; served by no registry). No camera or liveness check runs: the screen
// shows one button that returns RESULT_OK with the collected face as a Base64 JPEG in the
// "image" extra (here a blank frame); back returns RESULT_CANCELED.
package com.pelbera.flutter.face_collect;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Base64;
import android.widget.Button;

import java.io.ByteArrayOutputStream;

public class BDFHomeActivity extends Activity {
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    Button done = new Button(this);
    done.setText("OK");
    done.setOnClickListener(v -> {
      Bitmap face = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
      face.eraseColor(Color.GRAY);
      ByteArrayOutputStream out = new ByteArrayOutputStream();
      face.compress(Bitmap.CompressFormat.JPEG, 80, out);
      setResult(RESULT_OK, new Intent().putExtra("image", Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP)));
      finish();
    });
    setContentView(done);
  }
}
