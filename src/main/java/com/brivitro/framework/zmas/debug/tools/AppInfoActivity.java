/*
 * Debug screen that fills a fixed layout with facts about the running app, one text field each,
 * all read once in onCreate. Name, version, package, SDK levels, build type, process, install and
 * update times, APK path and size, signature digests and data directory all come from
 * AppInfoUtils, with DateUtils formatting the two timestamps. Nothing is refreshed after creation;
 * the back icon closes the screen.
 */
package com.brivitro.framework.zmas.debug.tools;

import android.os.Bundle;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.brivitro.framework.zmas.R;

import unnamed.AppInfoUtils;
import unnamed.DateUtils;

public class AppInfoActivity extends AppCompatActivity {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zmas_sdk_app_info_layout);
        // The back icon only finishes this activity, returning to whatever screen started it.
        findViewById(R.id.ivBack).setOnClickListener( (v) -> finish());

        ((TextView)findViewById(R.id.tvName)).setText(AppInfoUtils.getAppName());
        ((TextView)findViewById(R.id.tvVersionName)).setText(AppInfoUtils.getVersionName());
        ((TextView)findViewById(R.id.tvVersionCode)).setText(String.valueOf(AppInfoUtils.getVersionCode()));
        ((TextView)findViewById(R.id.tvPackageName)).setText(AppInfoUtils.getPackageName());

        ((TextView)findViewById(R.id.tvMinSdk)).setText(String.valueOf(AppInfoUtils.getMinSdkVersion()));
        ((TextView)findViewById(R.id.tvMaxSdk)).setText(String.valueOf(AppInfoUtils.getTargetSdkVersion()));
        ((TextView)findViewById(R.id.tvDebug)).setText(AppInfoUtils.getBuildType());
        ((TextView)findViewById(R.id.tvProcess)).setText(AppInfoUtils.getCurrentProcessName());

        ((TextView)findViewById(R.id.tvInstall)).setText(DateUtils.formatDate(AppInfoUtils.getFirstInstallTime(),"yyyy-MM-dd HH:mm:ss"));
        ((TextView)findViewById(R.id.tvUpdate)).setText(DateUtils.formatDate(AppInfoUtils.getLastModified(),"yyyy-MM-dd HH:mm:ss"));

        ((TextView)findViewById(R.id.tvApkPath)).setText(AppInfoUtils.getSourceDir());
        ((TextView)findViewById(R.id.tvApkSize)).setText(String.valueOf(AppInfoUtils.getApkSizeKb()));
        ((TextView)findViewById(R.id.tvMd5)).setText(AppInfoUtils.getMd5Signature());
        ((TextView)findViewById(R.id.tvSha1)).setText(AppInfoUtils.getSha1Signature());
        ((TextView)findViewById(R.id.tvSha256)).setText(AppInfoUtils.getSha256Signature());
        ((TextView)findViewById(R.id.tvPrivatePath)).setText(AppInfoUtils.getDataDir());

        TextView textView = (TextView)findViewById(R.id.tvPermission);
    }

}
