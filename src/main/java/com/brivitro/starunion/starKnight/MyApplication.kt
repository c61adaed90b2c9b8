/*
 * Sets up the app's SDKs and tracks whether any activity is visible. At construction the
 * application publishes itself to static holders and sets theme and logger values. onCreate then
 * calls init, which stops at once outside the main process; otherwise it starts logging, storage,
 * push, analytics, printing, Bluetooth and routing services in a fixed order. A lifecycle callback
 * counts started activities and calls back2Front or back2Backend when that count leaves or reaches
 * zero.
 */
package com.brivitro.starunion.starKnight

import android.app.Activity
import android.app.Application
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.os.Bundle

import androidx.multidex.MultiDex

import com.app.framework.R
import com.app.framework.mvvm.base.BaseApp
import com.app.framework.mvvm.base.ImmersionBarConfig
import com.app.framework.mvvm.utils.Util
import com.baidu.mapapi.base.BmfMapApplication
import com.brivitro.framework.net.NetStateChangeReceiver
import com.umeng.commonsdk.UMConfigure
import com.brivitro.operation.service.InitializeService
import com.brivitro.operation.utils.AppUtils
import com.brivitro.operation.utils.UpgradeHelper
import com.brivitro.operation.utils.printLog
import com.brivitro.print.console.LogConfig
import com.brivitro.print.console.LogUploadStrategy
import com.brivitro.print.console.PrintConsole
import com.brivitro.print.console.PrintEnv
import com.brivitro.print.console.model.ExceptionInfo
import com.brivitro.print.core.PrintSettings

import com.alibaba.android.arouter.core.LogisticsCenter
import com.alibaba.android.arouter.launcher.ARouter

import java.lang.reflect.Method

import unnamed.ActivityWatcher
import unnamed.AppHolder
import unnamed.BluetoothHelper
import unnamed.BluetoothManager
import unnamed.CacheStore
import unnamed.ChannelManager
import unnamed.ConfigLoader
import unnamed.EventCenter
import unnamed.EventMessage
import unnamed.LogFactory
import unnamed.LogManager
import unnamed.PushInitializer
import unnamed.RouteConfig
import unnamed.StorageDirectory
import unnamed.StorageTask.StorageCallback
import unnamed.ThemeResources
import unnamed.ToastUtil

class MyApplication : BmfMapApplication(), BaseApp {
  companion object {
    /**
     * Assigned in the constructor and again in onCreate. Only this class can set it, and readers
     * get null before the instance exists.
     */
    var application: Application? = null
      private set

    @JvmStatic
    fun getInstance(): Application? {
      return application
    }

    /**
     * Returns true only when the current process name equals the package name, and false when no
     * application has been stored yet.
     */
    private val processHelper = object {
      fun isMainProcess(): Boolean {
        getInstance()?.also {
          val pn = AppUtils.getCurrentProcessName(it)
          return pn == it.packageName
        }
        return false
      }
    }
  }

  private var inFront = false
  private var activityCount = 0
  private var lifecycleCallbacks: ActivityLifecycleCallbacks

  init {
    application = this
    Util.application = this
    with(ThemeResources.instance) {
      setRes1(R.drawable.ic_down_arrow)
      setRes2(R.drawable.ic_start_arrow)
      setRes3(R.drawable.ic_arrow_fail)
      setRes4(R.color.theme_row_dark)
    }
    ImmersionBarConfig.statusBarColor = R.color.theme_color
    LogManager.logger = LogFactory.create()
    lifecycleCallbacks = object : ActivityLifecycleCallbacks {
      override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}

      // Only the start that lifts the count from 0 marks the app as in front. With activity A
      // started (count 1), starting B makes it 2, and stopping A leaves 1, so no background
      // transition is reported.
      override fun onActivityStarted(activity: Activity) {
        if (activityCount == 0) {
          inFront = true
          back2Front()
        }
        activityCount++
      }

      override fun onActivityResumed(activity: Activity) {}

      override fun onActivityPaused(activity: Activity) {}

      // Reaching 0 means the last started activity has stopped; two started activities need two
      // stops before back2Backend runs.
      override fun onActivityStopped(activity: Activity) {
        activityCount--
        if (activityCount == 0) {
          inFront = false
          back2Backend()
        }
      }

      override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

      override fun onActivityDestroyed(activity: Activity) {}
    }
  }

  override fun disableDataBinding() {
    BaseApp.useDataBinding = false
  }

  override fun disableMvvM() { // mvvm
    BaseApp.useMvvM = false
  }

  override fun isDebuggable(): Boolean {
    return false
  }

  /**
   * Each reflective step sits in its own try block, so a failure only prints a stack trace and the
   * second block still runs.
   */
  fun disableHiddenApiWarning() {
    try {
      Class.forName("android.content.pm.PackageParser\$Package").apply {
          getDeclaredConstructor(String::class.java).apply {
              isAccessible = true
          }
      }
    } catch (e: Exception) {
      e.printStackTrace()
    }
    try {
      val clazz = Class.forName("android.app.ActivityThread")
      val declaredMethod: Method = clazz.getDeclaredMethod("currentActivityThread")
      declaredMethod.isAccessible = true //类似与clazz.newInstance需要做访问处理;
      // currentActivityThread is static, which is why the receiver is null; the instance it
      // returns is the one whose field is written below.
      val activityThread = declaredMethod.invoke(null)
      val mHiddenApiWarningShown = clazz.getDeclaredField("mHiddenApiWarningShown")
      mHiddenApiWarningShown.isAccessible = true
      mHiddenApiWarningShown.setBoolean(activityThread, true) //mHiddenApiWarningShown 私有变量需要修改成true
    } catch (e: Exception) {
      e.printStackTrace()
    }
  }

  /**
   * Builds the PrintConsole configuration in one chain that ends in init(), and only after that
   * calls apply with the ISV code.
   */
  fun initPrintConsole() {
    PrintSettings.debug = false  //设置日志输出级别
    PrintConsole.getInstance() //设置环境
      .setEnv(PrintEnv.ENV_FAT)
      .setLogConfig(LogConfig().setLogUploadStrategy(LogUploadStrategy.BACKGROUND))
      .addExceptionCallback { e: ExceptionInfo ->
        "initPrintConsole exception: ${e.exception.message}, ${e.isvCode}".printLog()
        // Each reported exception is logged, shown as a toast, and posted to EventCenter as an
        // EventMessage with code 1009 carrying the message, so subscribers elsewhere can react.
        ToastUtil.show(e.exception.message)
        EventCenter.getInstance().post(EventMessage(1009, e.exception.message))
      }
      .init()
    PrintConsole.getInstance().apply("YOUR_ISV_CODE")
  }

  override fun onCreate() {
    super.onCreate()
      application = this
    init()
  }

  override fun init() {
    // Secondary processes return here, so they keep only the constructor-time setup and skip
    // registering the lifecycle callbacks and the network receiver.
    if (!processHelper.isMainProcess()) return
    MultiDex.install(this)
    LogManager.init(this)
    StorageDirectory.of(this).default.setCallback(object : StorageCallback {
        override fun onStart() {
        }

        override fun onProgress() {
        }

        override fun onFinish() {
        }
    })
    ChannelManager.init(this)
    UMConfigure.preInit(this, "YOUR_UMENG_APP_KEY", "inhouse")
    UMConfigure.setLogEnabled(true)
    PushInitializer.init(this)
    CacheStore.getInstance().init(this)
    registerActivityLifecycleCallbacks(ActivityWatcher())
    // Registered only in the main process, so activityCount counts activities of that process
    // alone.
    registerActivityLifecycleCallbacks(lifecycleCallbacks)
    ConfigLoader.load(this, RouteConfig.Builder().apply {
      setAppId("com.brivitro.starunion.starKnight")
      setDebug(true)
      setLevel(1)
      setMaxCount(7)
    }.build())
    with(AppHolder.getInstance()) {
      setEnabled(true)
      setTimeout(10)
      init(this@MyApplication, true, true)
    }
    // Push is started only after PushInitializer.init, which runs earlier in this method, and
    // after the other SDK setup between the two calls.
    PushInitializer.start()
    UpgradeHelper.init(this)
    initPrintConsole()
    InitializeService.start(this)
    disableHiddenApiWarning()
    BluetoothHelper.getInstance().init(this)
    BluetoothManager.setApplication(this)
    // ARouter's route tables, registered as its register plugin writes them into LogisticsCenter.loadRouterMap
    // (no dex to scan here): ARouter's own and this app's (arouter-compiler, AROUTER_MODULE_NAME "app")
    LogisticsCenter::class.java.getDeclaredMethod("register", String::class.java).apply { isAccessible = true }.let { register ->
      listOf("Root\$\$arouterapi", "Providers\$\$arouterapi", "Root\$\$app", "Providers\$\$app")
        .forEach { register.invoke(null, "com.alibaba.android.arouter.routes.ARouter\$\$$it") }
    }
    // Called after the route tables above have been passed to LogisticsCenter.register.
    ARouter.init(this)
    // Connectivity changes reach NetStateChangeReceiver through this runtime registration, which
    // lives as long as the application object.
    registerReceiver(NetStateChangeReceiver(), IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION))
  }

  /**
   * Both hooks have empty bodies, so the transitions detected by the lifecycle callback have no
   * effect within this class.
   */
  override fun back2Front() {}

  override fun back2Backend() {}
}
