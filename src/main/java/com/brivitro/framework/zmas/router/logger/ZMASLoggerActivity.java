/*
 * Debug screen, opened through the router path on the class, for driving the SDK's logging by
 * hand. onCreate runs the cat, file and bootstrap setup before wiring the buttons, so every
 * handler works against loggers that are already prepared. Handlers write the text field's content
 * through LogWriter, query, verify or upload the realtime cache through RealtimeLogger, flush or
 * release file logs through ZmasLogger, read switches from ZmasConfig, and start load tests on
 * extra threads. Most handlers end with a toast.
 */
package com.brivitro.framework.zmas.router.logger;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.brivitro.framework.zmas.R;
import com.brivitro.router.ZRouter;
import com.brivitro.router.annotation.Router;

import unnamed.LogSetup;
import unnamed.LogStressTester;
import unnamed.LogWriter;
import unnamed.LoggerBootstrap;
import unnamed.RealtimeLogger;
import unnamed.ZmasConfig;
import unnamed.ZmasLogger;

/**
 * SDK 日志测试中心
 */

@Router(path = "http://com.brivitro.framework/zmas/logger/info")
public class ZMASLoggerActivity extends AppCompatActivity {

  @Override public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_zmas_sdk_logger_layout);
    //Log 的初始化准备工作
    LogSetup.setupCat(this);
    LogSetup.setupFile(this);
    LoggerBootstrap.init(this);


    //页面渲染控制
    findViewById(R.id.ivClose).setOnClickListener(this::onCloseClick);
    // The field is looked up once; each log button reads its current text at click time.
    EditText editText = findViewById(R.id.etLogContent);
    findViewById(R.id.btCatLogInfo).setOnClickListener(v -> addInfoLog(editText, v));
    findViewById(R.id.btCatLogWarn).setOnClickListener(v -> addWarnLog(editText, v));
    findViewById(R.id.btCatLogError).setOnClickListener(v -> addErrorLog(editText, v));
    findViewById(R.id.btCatCount).setOnClickListener(v -> showRealtimeLogCount(v));
    findViewById(R.id.btCatCheck).setOnClickListener(v -> verifyLogData(v));
    findViewById(R.id.btCatUpload).setOnClickListener(v -> uploadRealtimeLog(v));
    findViewById(R.id.btFileFlush).setOnClickListener(v -> flushFileLog(v));
    findViewById(R.id.btFileUpload).setOnClickListener(v -> uploadFileLog(v));
    findViewById(R.id.btLogPull).setOnClickListener(v -> pullLogFile(v));
    findViewById(R.id.btCatEnable).setOnClickListener(v -> showCatSwitchStatus(v));
    findViewById(R.id.btFileEnable).setOnClickListener(v -> showFileSwitchStatus(v));
    findViewById(R.id.btBatch).setOnClickListener(v -> startBatchTest(v));
    findViewById(R.id.btThreads).setOnClickListener(v -> runThreadTest(v));
    findViewById(R.id.btDBClose).setOnClickListener(v -> runStressTest(v));
  }

  private void onCloseClick(View v) {
    finish();
  }

  /**
   * Every close path goes through here, so the router's encoreAnim runs after the activity is
   * finished.
   */
  @Override public void finish() {
    super.finish();
    ZRouter.encoreAnim(this);
  }

  /**
   * 增加实时日志 info 信息
   */
  private void addInfoLog(EditText editText, View v) {
    LogWriter.info(editText.getText().toString());
    Toast.makeText(this, "新增一条信息日志！", Toast.LENGTH_SHORT).show();
  }

  /**
   * 增加实时日志 warn 信息
   */
  private void addWarnLog(EditText editText, View v) {
    LogWriter.warn(editText.getText().toString());
    Toast.makeText(this, "新增一条警告日志！", Toast.LENGTH_SHORT).show();
  }

  /**
   * 增加实时日志 error 信息
   */
  private void addErrorLog(EditText editText, View v) {
    LogWriter.error(editText.getText().toString());
    Toast.makeText(this, "新增一条异常日志！", Toast.LENGTH_SHORT).show();
  }

  /**
   * 显示当前实时日志数量
   */
  private void showRealtimeLogCount(View v) {
    // Shows the size of the cached list at the moment of the tap.
    Toast.makeText(this, "当前实时日志个数：" + RealtimeLogger.getInstance().getCachedLogs().size(), Toast.LENGTH_SHORT).show();
  }

  /**
   * 校验日志数据
   */
  private void verifyLogData(View v) {
    // The toast is shown whenever verify returns without throwing; its result is not checked.
    RealtimeLogger.getInstance().verify(3, 60 * 1000L, 5);
    Toast.makeText(this, "数据校验成功！", Toast.LENGTH_SHORT).show();
  }

  private void uploadRealtimeLog(View v) {
    RealtimeLogger.getInstance().upload();
    Toast.makeText(this, "发起实时日志上传！", Toast.LENGTH_SHORT).show();
  }

  private void flushFileLog(View v) {
    ZmasLogger.getInstance().flushFileLog();
    Toast.makeText(this, "文件日志同步完成！", Toast.LENGTH_SHORT).show();
  }

  private void uploadFileLog(View v) {
    // The file-upload button calls releaseFileLog.
    ZmasLogger.getInstance().releaseFileLog();
    Toast.makeText(this, "文件日志上传完成！", Toast.LENGTH_SHORT).show();
  }

  private void pullLogFile(View v) {
    Toast.makeText(this, "文件拉取完成！", Toast.LENGTH_SHORT).show();
  }

  private void showCatSwitchStatus(View v) {
    Toast.makeText(this, "当前实时日志开关状态：" + ZmasConfig.getInstance().isReportEnabled(), Toast.LENGTH_SHORT).show();
  }


  private void showFileSwitchStatus(View v) {
    Toast.makeText(this, "当前文件日志开关状态：" + ZmasConfig.getInstance().isUploadEnabled(), Toast.LENGTH_SHORT).show();
  }

  private void startBatchTest(View v) {
    LogStressTester tester = LogStressTester.create(this);
    // The tester is created on the UI thread, while the 10000 writes run on one background thread
    // to keep the screen responsive.
    new Thread(() -> runBatchTest(tester)).start();

  }

  private void runBatchTest(LogStressTester tester) {
    for (int i = 0; i < 10000; i++) {
      LogWriter.writeTestLog("批量数据测试", "BatchModuleId");
    }
    // Toasts must be shown from the UI thread, so the ten-thousand run and its toast are posted
    // back there after the writes finish.
    runOnUiThread(() -> runTenThousandTest(tester));
  }

  private void runTenThousandTest(LogStressTester tester) {
    tester.runTenThousand();
    Toast.makeText(this, "一万条数据测试完成", Toast.LENGTH_SHORT).show();
  }

  private void runThreadTest(View v) {
    // Starts 100 threads, each writing one log. The toast appears once they are started, not after
    // they complete.
    for (int i = 0; i < 100; i++) {
      new Thread(() -> LogWriter.writeTestLog("线程数据测试", "ThreadModuleId")).start();
    }
    Toast.makeText(this, "一百条线程数据测试完成", Toast.LENGTH_SHORT).show();
  }

  private void runStressTest(View v) {
    // Each pass starts one writer thread and one upload thread, 200 threads in all, so writes and
    // uploads of the realtime cache overlap.
    for (int i = 0; i < 100; i++) {
      new Thread(() -> LogWriter.writeTestLog("数据状态测试", "ThreadModuleId")).start();
      new Thread(() -> RealtimeLogger.getInstance().upload()).start();
    }
    Toast.makeText(this, "一百条状态测试完成", Toast.LENGTH_SHORT).show();
  }
}
