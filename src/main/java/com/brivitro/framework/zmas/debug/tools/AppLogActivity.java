/*
 * Activity that only inflates its log layout; any behaviour on this screen comes from the layout
 * itself.
 */
package com.brivitro.framework.zmas.debug.tools;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.brivitro.framework.zmas.R;

public class AppLogActivity extends AppCompatActivity {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zmas_sdk_app_log_layout);
    }

}
