/*
 * Displays a single scan result string passed to it in the launching intent under the key
 * SCAN_RESULT_KEY, with a back icon that closes the screen.
 */
package com.brivitro.framework.zmas.debug.tools;

import android.os.Bundle;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.brivitro.framework.zmas.R;

public class ScanResultActivity extends AppCompatActivity {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zmas_sdk_scan_result_layout);
        // getStringExtra returns null when the extra was never put on the intent.
        String result = getIntent().getStringExtra("SCAN_RESULT_KEY");

        findViewById(R.id.ivBack).setOnClickListener( (v) -> finish() );
        ((TextView)findViewById(R.id.tvResult)).setText(result);
    }

}
