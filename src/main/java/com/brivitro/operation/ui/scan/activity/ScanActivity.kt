package com.brivitro.operation.ui.scan.activity

import android.content.Intent
import android.os.Bundle

import androidx.databinding.ViewDataBinding

import com.alibaba.android.arouter.facade.annotation.Route
import com.app.framework.mvvm.base.BaseViewModel
import com.brivitro.operation.utils.scanLog

/**
 * Minimal scanner page used when only raw code recognition is required.
 *
 * Unlike [CodeCommonScanActivity], it does not talk to channel delivery APIs.
 * It returns the result as an activity result so callers can reuse this
 * page as a generic camera/manual input step.
 */
@Route(path = "/renreTia/ScanActivity")
class ScanActivity : BaseScanActivity<ViewDataBinding, BaseViewModel>() {
    override fun getContentViewId(): Int = 2131492898

    // 扫码结果处理
    override fun submitCode(code: String, isUserInput: Boolean) {
        "simple scan code: $code, userInput: ${if (isUserInput) 1 else 0}".scanLog()
        val intent = Intent()
        val bundle = Bundle()
        // Callers read the code from the "scan_code" extra.
        bundle.putString("scan_code", code)
        intent.putExtras(bundle)
        setResult(RESULT_OK, intent)
        // The page closes after the first code, so each launch returns exactly one result.
        // isUserInput is only logged.
        finish()
    }

    override val isFlashAvailable: Boolean = true
}
