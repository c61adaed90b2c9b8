/*
 * Shows the memory screen and wires its back button to finish the activity; onCreate only inflates
 * the layout, sets the back handler and looks up the cbStatus checkbox.
 */
package com.brivitro.framework.zmas.debug.property;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.brivitro.framework.zmas.R;

public class MemActivity extends AppCompatActivity {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must provide the ivBack and cbStatus ids that the following lookups use.
        setContentView(R.layout.activity_zmas_sdk_mem_layout);
        findViewById(R.id.ivBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        CheckBox checkBox = findViewById(R.id.cbStatus);
    }
}
