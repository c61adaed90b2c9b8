package unnamed

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.webkit.JavascriptInterface
import android.webkit.WebView
import android.webkit.WebViewClient

/**
 * The login verification page (the url Dart gets from the server) in a WebView. The page reports
 * its verify id by calling `loginVerify.onResult(verifyId)`; back cancels.
 */
class LoginVerifyActivity : Activity() {
    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val webView = WebView(this)
        webView.settings.javaScriptEnabled = true
        webView.webViewClient = WebViewClient()
        webView.addJavascriptInterface(this, "loginVerify")
        setContentView(webView)
        intent.getStringExtra(EXTRA_URL)?.let { webView.loadUrl(it) }
    }

    @JavascriptInterface
    fun onResult(verifyId: String?) {
        setResult(RESULT_OK, Intent().putExtra(EXTRA_VERIFY_ID, verifyId))
        finish()
    }

    companion object {
        const val EXTRA_URL = "verifyUrl"
        const val EXTRA_VERIFY_ID = "verifyId"
        const val REQUEST_CODE = 2
    }
}
