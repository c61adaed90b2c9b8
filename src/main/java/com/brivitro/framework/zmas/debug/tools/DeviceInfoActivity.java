/*
 * Debug screen that reads device, network, Bluetooth, storage and root facts from DeviceInfoUtils
 * once in onCreate and writes each into its own text field. Booleans are shown as Yes or No, and
 * storage sizes are turned into readable text with the platform Formatter.
 */
package com.brivitro.framework.zmas.debug.tools;

import android.os.Bundle;
import android.text.format.Formatter;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.brivitro.framework.zmas.R;

import unnamed.DeviceInfoUtils;

public class DeviceInfoActivity extends AppCompatActivity {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zmas_sdk_device_info_layout);
        findViewById(R.id.ivBack).setOnClickListener( (v) -> finish() );

        ((TextView)findViewById(R.id.tvModel)).setText(DeviceInfoUtils.getModel());
        ((TextView)findViewById(R.id.tvBrand)).setText(DeviceInfoUtils.getBrand());
        ((TextView)findViewById(R.id.tvProduct)).setText(DeviceInfoUtils.getProduct());
        ((TextView)findViewById(R.id.tvRelease)).setText(DeviceInfoUtils.getOsVersion());
        ((TextView)findViewById(R.id.tvSdkCode)).setText(String.valueOf(DeviceInfoUtils.getSdkVersion()));

        ((TextView)findViewById(R.id.tvScreenSize)).setText(DeviceInfoUtils.getScreenWidth() + "x" + DeviceInfoUtils.getRealScreenHeight());
        ((TextView)findViewById(R.id.tvCpuType)).setText(DeviceInfoUtils.getCpuAbi());
        ((TextView)findViewById(R.id.tvManufacturerName)).setText(DeviceInfoUtils.getManufacturer());
        ((TextView)findViewById(R.id.tvDeviceId)).setText(DeviceInfoUtils.getAndroidId());

        ((TextView)findViewById(R.id.tvNetworkName)).setText(DeviceInfoUtils.getNetworkName());
        ((TextView)findViewById(R.id.tvNetworkType)).setText(DeviceInfoUtils.getNetworkType());
        ((TextView)findViewById(R.id.tvNetworkStatus)).setText(DeviceInfoUtils.isNetworkConnected()?"Yes":"No");

        ((TextView)findViewById(R.id.tvBluetoothStatus)).setText(DeviceInfoUtils.isBluetoothEnabled()?"Yes":"No");
        ((TextView)findViewById(R.id.tvBluetoothName)).setText(DeviceInfoUtils.getBluetoothName());
        ((TextView)findViewById(R.id.tvBluetoothMac)).setText(DeviceInfoUtils.getBluetoothMac());

        ((TextView)findViewById(R.id.tvUuid)).setText(DeviceInfoUtils.getUuid());
        ((TextView)findViewById(R.id.tvLanguage)).setText(DeviceInfoUtils.getLanguage());

        ((TextView)findViewById(R.id.tvRomSize)).setText(Formatter.formatFileSize(this,DeviceInfoUtils.getAvailableDataSize()) + "/" + Formatter.formatFileSize(this,DeviceInfoUtils.getTotalDataSize()));
        ((TextView)findViewById(R.id.tvSdStatus)).setText(DeviceInfoUtils.isExternalStorageMounted()?"Yes":"No");
        ((TextView)findViewById(R.id.tvSdSize)).setText(Formatter.formatFileSize(this,DeviceInfoUtils.getAvailableExternalSize()) + "/" + Formatter.formatFileSize(this,DeviceInfoUtils.getTotalExternalSize()));

        ((TextView)findViewById(R.id.tvRoot)).setText(!DeviceInfoUtils.isRooted()?"No":"Yes");
    }
}
