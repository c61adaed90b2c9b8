/*
 * Serves as a debug menu screen. onCreate inflates the layout and registers this activity as the
 * single click listener for the back button and nine entries. onClick then dispatches on the
 * clicked view's id: back closes the screen, most entries open a dedicated info or monitoring
 * activity, and the scan entry starts a code scan. A scanned debug console link that carries both
 * appKey and type turns on reporting through the ReportManager singleton and stops there. Any
 * other scanned text is handed to ScanResultActivity, and scan failures become a short toast.
 */
package com.brivitro.framework.zmas.debug;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.brivitro.framework.zmas.R;
import com.brivitro.framework.zmas.debug.property.BatteryActivity;
import com.brivitro.framework.zmas.debug.property.CpuActivity;
import com.brivitro.framework.zmas.debug.property.FpsActivity;
import com.brivitro.framework.zmas.debug.property.MemActivity;
import com.brivitro.framework.zmas.debug.property.net.NetRequestActivity;
import com.brivitro.framework.zmas.debug.tools.AppInfoActivity;
import com.brivitro.framework.zmas.debug.tools.AppLogActivity;
import com.brivitro.framework.zmas.debug.tools.DeviceInfoActivity;
import com.brivitro.framework.zmas.debug.tools.ScanResultActivity;
import com.brivitro.router.annotation.Router;

import unnamed.ReportManager;
import unnamed.ScanCallback;
import unnamed.ScanCallbackDefaults;
import unnamed.ScanLauncher;

/**
 * The route path and the public ROUTER_URL constant are the same value, so code that navigates by
 * path can reference the constant instead of repeating the string.
 */
@Router(path = ZDebugModuleActivity.ROUTER_URL)
public class ZDebugModuleActivity extends AppCompatActivity implements View.OnClickListener {

    public static final String ROUTER_URL = "http://com.brivitro.framework/zmas/debug";

    @Override
    public void onClick(View v) {
        // Each branch compares against one of the ids registered in onCreate; a view with any
        // other id falls through every branch and nothing happens.
        if (v.getId() == R.id.ivBack) {
            finish();
        } else if (v.getId() == R.id.llDevice) {
            startActivity(new Intent(this, DeviceInfoActivity.class));
        } else if (v.getId() == R.id.llApp) {
            startActivity(new Intent(this, AppInfoActivity.class));
        } else if (v.getId() == R.id.llLog) {
            startActivity(new Intent(this, AppLogActivity.class));
        } else if (v.getId() == R.id.llScan) {
            // The anonymous callback captures this activity, which it needs as the context for its
            // toasts and intents.
            ScanLauncher.startScan(new ScanCallback() {
                @Override
                public void onScanFailed(int code) {
                    String toastMsg = "扫描识别失败";
                    // Code 0 is reported as the user cancelling and 1 as no QR code recognised;
                    // any other code keeps the generic scan-failed message.
                    if (code == 0) {
                        toastMsg = "用户主动取消";
                    } else if (code == 1) {
                        toastMsg = "未识别到二维码";
                    }
                    Toast.makeText(ZDebugModuleActivity.this, toastMsg, Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onScanSuccess(String ret, int codeFormat, int scanType) {
                    // A debug page link carrying appKey and type switches on debug mode instead of showing the result
                    if (ret.startsWith("https://console.example/debug/index.html") || ret.startsWith("https://console.example/debugger/index.html")) {
                        Uri uri = Uri.parse(ret);
                        String appKey = uri.getQueryParameter("appKey");
                        String appType = uri.getQueryParameter("type");
                        // Both parameters must be non-empty; if either is missing, even a debug
                        // console link falls through and is shown as plain text on the result
                        // screen.
                        if (!TextUtils.isEmpty(appKey) && !TextUtils.isEmpty(appType)) {
                            ReportManager.getInstance().setEnabled(true);
                            // The same query parameters are read a second time here, so the values
                            // stored match the appKey and appType just checked.
                            ReportManager.getInstance().setAppKey(uri.getQueryParameter("appKey"));
                            ReportManager.getInstance().setAppType(uri.getQueryParameter("type"));
                            String env = uri.getQueryParameter("env");
                            // env is optional; when the link has none, whatever environment
                            // ReportManager already holds is left unchanged.
                            if (!TextUtils.isEmpty(env)) {
                                ReportManager.getInstance().setEnv(env);
                            }
                            Toast.makeText(ZDebugModuleActivity.this, "开启调试模式", Toast.LENGTH_SHORT).show();
                            // Returning here keeps a link that enabled debug mode from also
                            // opening the result screen.
                            return;
                        }
                    }
                    // Every other scan result, such as plain text or an unrelated URL, goes to
                    // ScanResultActivity as an extra, and the receiver must read it with the same
                    // SCAN_RESULT_KEY name.
                    Intent intent = new Intent(ZDebugModuleActivity.this, ScanResultActivity.class);
                    intent.putExtra("SCAN_RESULT_KEY", ret);
                    startActivity(intent);
                }

                @Override
                public void onScanSuccessWithExtra(String ret, int codeFormat, int scanType, String result) {
                    // The extra-result variant is not handled here; it is passed on to
                    // ScanCallbackDefaults together with this callback.
                    ScanCallbackDefaults.onScanSuccessWithExtra(this, ret, codeFormat, scanType, result);
                }
            });
        } else if (v.getId() == R.id.llHz) {
            startActivity(new Intent(this, FpsActivity.class));
        } else if (v.getId() == R.id.llCPU) {
            startActivity(new Intent(this, CpuActivity.class));
        } else if (v.getId() == R.id.llMemory) {
            startActivity(new Intent(this, MemActivity.class));
        } else if (v.getId() == R.id.llBattery) {
            startActivity(new Intent(this, BatteryActivity.class));
        } else if (v.getId() == R.id.llNet) {
            startActivity(new Intent(this, NetRequestActivity.class));
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must contain every id registered below, because findViewById returns null for
        // a missing id and the next setOnClickListener call would then throw.
        setContentView(R.layout.activity_zmas_sdk_ztest_module_layout);
        findViewById(R.id.ivBack).setOnClickListener(this);
        findViewById(R.id.llDevice).setOnClickListener(this);
        findViewById(R.id.llApp).setOnClickListener(this);
        findViewById(R.id.llLog).setOnClickListener(this);
        findViewById(R.id.llScan).setOnClickListener(this);
        findViewById(R.id.llHz).setOnClickListener(this);
        findViewById(R.id.llCPU).setOnClickListener(this);
        findViewById(R.id.llMemory).setOnClickListener(this);
        findViewById(R.id.llBattery).setOnClickListener(this);
        findViewById(R.id.llNet).setOnClickListener(this);
    }
}
