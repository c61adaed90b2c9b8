package com.brivitro.router;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.brivitro.router.app.AppActivityManager;
import com.brivitro.router.apt.RouterIndex;
import com.brivitro.router.log.ZRouterLogInterface;
import com.brivitro.router.protocol.PopLayerImpl;
import com.brivitro.router.util.BoolUtils;

import dalvik.system.DexFile;

import java.io.Serializable;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

public class ZRouterManager {

    /**
     * Intent extra keys that openActivity writes for the target activity; their values come from
     * reserved query parameters or from the client's animation settings.
     */
    public static final String ENCORE_ANIM_KEY = "_ENCORE_ANIM";
    public static final String STATUS_BAR_STYLE_KEY = "_STATUS_BAR_STYLE";
    public static final String ROOT_KEY = "_ROOT";
    public static final String POP_LAYER_KEY = "_POP_LAYER";
    public static final String ALPHA_KEY = "_ALPHA";

    /**
     * Volatile so the double-checked locking in getInstance never exposes a partly built instance.
     */
    private volatile static ZRouterManager instance;
    /**
     * Bound to the main looper, so runnables given to post always run on the UI thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private Context context;
    /**
     * Set to topActivity just before a launch and consumed and cleared by addActivity, so only the
     * first activity created after a launch is paired with its launcher.
     */
    private Activity currentActivity;
    /**
     * Supplied from outside through setTopActivity; it is the launcher for activities, the
     * argument given to handlers and the value callBack looks up in JUMP_LIST.
     */
    private Activity topActivity;
    private ZRouterLogInterface mRouterLogInterface;
    private GlobalRouterFoundListener globalRouterFoundListener;
    /**
     * Route tables keyed by the normalised key from paresUrlScheme; registering the same key again
     * replaces the earlier class.
     */
    private final Map<String, Class<? extends Activity>> ACTIVITY_LIST = new HashMap<>();
    private final Map<String, Class<?>> FRAGMENT_LIST = new HashMap<>();
    private final Map<String, Class<?>> HANDLER_LIST = new HashMap<>();
    /**
     * Launcher activity mapped to the activity it opened; insertion order makes getObjectKey
     * return the earliest launcher recorded for a given top activity.
     */
    private final Map<Activity, Activity> JUMP_LIST = new LinkedHashMap<>();
    /**
     * Copy-on-write list, so intercepts can be added while open is iterating over them.
     */
    private final List<GlobalRouterIntercept> globalPageIntercepts = new CopyOnWriteArrayList<>();

    /**
     * Reads the installed APK path and lists every dex class name that contains the router package
     * string; any exception is logged and leaves the list empty, which triggers the fallback
     * below.
     */
    private List<String> getClassName() {
        List<String> classNameList = new ArrayList<>();
        try {
            PackageManager packageManager = this.context.getPackageManager();
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(this.context.getPackageName(), 0);
            String sourceDir = applicationInfo.sourceDir;
            DexFile dexFile = new DexFile(sourceDir);
            try {
                //遍历所有类名，查找自定义所在类名
                Enumeration<String> enumeration = dexFile.entries();
                while (enumeration.hasMoreElements()) {
                    String className = enumeration.nextElement();
                    if (className.contains("com.brivitro.router")) {
                        classNameList.add(className);
                    }
                }
            } finally {
                // Closed in finally so the dex file is released even if enumeration throws.
                dexFile.close();
            }

        } catch (Exception e) {
            RouterLog.e("init scan classes:" + e.getMessage());
        }
        if (classNameList.isEmpty()) {
            // No APK to read (a JVM host): take the registration classes the processor listed.
            classNameList.addAll(Arrays.asList(RouterIndex.CLASSES));
        }
        return classNameList;
    }

    /**
     * Double-checked locking: the synchronized block is entered only while no instance exists, and
     * the null check is repeated inside it so only one instance is created.
     */
    public static ZRouterManager getInstance() {
        if (instance == null) {
            synchronized (ZRouterManager.class) {
                if (instance == null) {
                    instance = new ZRouterManager();
                }
            }
        }
        return instance;
    }

    private ZRouterManager() {
    }

    /**
     * Registration runs only when a different Application is passed; a second call with the same
     * one does nothing. Each listed class is loaded and, if it implements a registration
     * interface, built through its no-arg constructor and asked to inject its routes. The branches
     * are checked in order, so a class implementing several interfaces is used only for the first
     * match. A failing class is logged and skipped.
     */
    public void init(Application application) {
        if (this.context == null || this.context != application) {
            AppActivityManager.getInstance().init(application);
            this.context = application;
            List<String> classNameList = getClassName();
            for (String className : classNameList) {
                try {
                    Class<?> aClass = Class.forName(className);
                    if (IRouter.class.isAssignableFrom(aClass)) {
                        IRouter router = (IRouter) aClass.newInstance();
                        router.injectActivity();
                        RouterLog.d("Activity:" + aClass.getSimpleName() + " inject success");
                    } else if (IRouterFragment.class.isAssignableFrom(aClass)) {
                        IRouterFragment router = (IRouterFragment) aClass.newInstance();
                        router.injectFragment();
                        RouterLog.d("Fragment:" + aClass.getSimpleName() + " inject success");
                    } else if (IRouterHandler.class.isAssignableFrom(aClass)) {
                        IRouterHandler router = (IRouterHandler) aClass.newInstance();
                        router.injectHandler();
                        RouterLog.d("Handler:" + aClass.getSimpleName() + " inject success");
                    }
                } catch (Exception e) {
                    log(-1, "initException:" + className + ":" + e.getMessage());
                }
            }
        }
    }

    /**
     * A null URL or class is ignored without a log entry; registration goes through RouterLog
     * only.
     */
    public void injectActivity(String routerUrl, Class<? extends Activity> activityClass) {
        if (routerUrl != null && activityClass != null) {
            RouterLog.d("injectActivity:[" + routerUrl + "]:" + activityClass.getSimpleName());
            this.ACTIVITY_LIST.put(routerUrl, activityClass);
        }
    }

    public void injectFragment(String routerUrl, Class<?> aClass) {
        if (routerUrl != null && aClass != null) {
            RouterLog.d("injectFragment:[" + routerUrl + "]:" + aClass.getSimpleName());
            this.FRAGMENT_LIST.put(routerUrl, aClass);
        }
    }

    public void injectHandler(String routerUrl, Class<?> aClass) {
        if (routerUrl != null && aClass != null) {
            RouterLog.d("injectHandler:[" + routerUrl + "]:" + aClass.getSimpleName());
            this.HANDLER_LIST.put(routerUrl, aClass);
        }
    }

    /**
     * Finds the launcher of the current top activity by comparing JUMP_LIST values by identity;
     * returns null when there is no top activity or it was not opened through the router.
     */
    private Object getObjectKey() {
        if (topActivity != null && this.JUMP_LIST.containsValue(topActivity)) {
            for (Object key : this.JUMP_LIST.keySet()) {
                if (this.JUMP_LIST.get(key) == topActivity) {
                    return key;
                }
            }
        }
        return null;
    }

    /**
     * Creates a new instance on every call through the no-arg constructor and attaches the bundle
     * as arguments for both androidx and framework fragments. An unknown key or a failed
     * instantiation returns null. The unchecked cast means a wrong T shows up as
     * ClassCastException at the caller.
     */
    public <T> T findFragment(String fragment, Bundle bundle) {
        Object o = null;
        if (this.FRAGMENT_LIST.containsKey(fragment)) {
            Class<?> aClass = this.FRAGMENT_LIST.get(fragment);
            try {
                o = aClass.newInstance();
                if (o instanceof Fragment) {
                    Fragment f = ((Fragment) o);
                    if (bundle != null) {
                        f.setArguments(bundle);
                    }
                } else if (o instanceof android.app.Fragment) {
                    android.app.Fragment f = ((android.app.Fragment) o);
                    if (bundle != null) {
                        f.setArguments(bundle);
                    }
                }
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InstantiationException e) {
                e.printStackTrace();
            }
        }
        return (T) o;
    }

    public void setTopActivity(Activity activity) {
        this.topActivity = activity;
    }

    /**
     * Records a pair only after openActivity has set currentActivity, and only if the new
     * activity's class is a registered route. currentActivity is cleared either way, so unrelated
     * activities created later are not paired.
     */
    public void addActivity(Activity activity) {
        if (currentActivity != null) {
            Class<?> aClass = this.ACTIVITY_LIST.containsValue(activity.getClass()) ? activity.getClass() : null;
            if (aClass != null) {
                this.JUMP_LIST.put(currentActivity, activity);
            }
            this.currentActivity = null;
        }
    }

    /**
     * Drops every pair in which the activity is either the launcher or the launched one, using the
     * iterator's remove to avoid ConcurrentModificationException.
     */
    public void removeActivity(Activity activity) {
        this.currentActivity = null;
        Iterator<Activity> iterator = this.JUMP_LIST.keySet().iterator();
        while (iterator.hasNext()) {
            Activity next = iterator.next();
            if (next == activity || this.JUMP_LIST.get(next) == activity) {
                iterator.remove();
            }
        }
    }

    /**
     * Intercepts are consulted in list order, so these appended ones run after any already
     * present.
     */
    public void addGlobalPageIntercept(GlobalRouterIntercept... globalPageIntercept) {
        globalPageIntercepts.addAll(Arrays.asList(globalPageIntercept));
    }

    /**
     * Inserts at a position so the intercept runs before later ones; an index outside 0..size
     * throws IndexOutOfBoundsException.
     */
    public void addGlobalPageIntercept(int index, GlobalRouterIntercept globalPageIntercept) {
        globalPageIntercepts.add(index, globalPageIntercept);
    }

    /**
     * Delivers a result to the activity that opened the current top activity; returns false when
     * there is no recorded launcher or it is finishing.
     */
    public boolean callBack(String methodName, Object... params) {
        {
            RouterLog.d("CallBackName:" + methodName);
            Object objectKey = getObjectKey();
            if (objectKey != null) {
                Activity activity = (Activity) objectKey;
                RouterLog.d("CallBack Activity find : " + activity.getClass().getSimpleName());
                if (!activity.isFinishing()) {
                    return callBack(activity, methodName, params);
                } else {
                    RouterLog.d("CallBack Activity is Finished");
                }
            }
        }
        return false;
    }

    /**
     * Looks through public methods, inherited ones included, for one annotated with
     * RouterActivityCallBack that has the given name. The first that invokes without exception
     * returns true. If an invoke throws, for example because of an argument mismatch, it is logged
     * and the search goes on with the remaining methods.
     */
    public boolean callBack(Object activity, String methodName, Object... params) {
        RouterLog.d("CallBack Activity find : " + activity.getClass().getSimpleName());
        Method[] methods = activity.getClass().getMethods();
        for (Method method : methods) {
            RouterActivityCallBack callBack = method.getAnnotation(RouterActivityCallBack.class);
            if (callBack != null) {
                if (TextUtils.equals(method.getName(), methodName)) {
                    try {
                        if (params.length == 0) {
                            method.invoke(activity);
                        } else {
                            method.invoke(activity, params);
                        }
                        RouterLog.d("CallBack Success !!!");
                        return true;
                    } catch (Exception e) {
                        RouterLog.e("method.invoke" + e.getMessage());
                    }
                }
            }
        }
        return false;
    }

    public boolean open(String routerUrl, ZRouterClient client) {

        RouterLog.d("Router Path\uff1a" + routerUrl + "  client\uff1a" + (client != null ? client.toString() : null));

        // With no client, global intercepts always apply; a client can opt out through
        // isGlobalIntercept.
        boolean isIntercept = client == null || client.isGlobalIntercept();
        if (isIntercept && !this.globalPageIntercepts.isEmpty()) {
            // 全局拦截
            for (GlobalRouterIntercept intercept : this.globalPageIntercepts) {
                // The first intercept that returns true ends routing with true, and no notFound is
                // reported.
                if (intercept != null && intercept.onIntercept(routerUrl, client)) {
                    RouterLog.d("onIntercept:" + intercept.getClass().getSimpleName());
                    return true;
                }
            }
        }
        RouterCallback routerCallback = client != null ? client.getRouterCallback() : null;
        // A beforeOpen veto returns false without any notFound notification.
        if (routerCallback != null && routerCallback.beforeOpen(routerUrl)) {
            RouterLog.d("beforeOpen\uff1atrue");
            return false;
        }
        boolean open = false;
        // The key is null only for a null URL, which goes straight to the notFound branch.
        String scheme = paresUrlScheme(routerUrl);
        log(0, "RouterUrl\uff1a" + scheme);
        if (scheme != null) {
            RouterRequest request = new RouterRequest();
            request.path = routerUrl;
            request.host = paresUrlHost(routerUrl);
            RouterLog.d("Router Host \uff1a" + request.host);
            request.params = paresUrlParams(routerUrl);
            RouterLog.d("Router UrlParams \uff1a" + request.params.toString());
            if (client != null) {
                request.extParams = client.getParams();
                request.nativeParams = client.getParams();
                request.callBackMethods = client.getActivityCallBackMethods();
            }
            RouterLog.d("RouterRequest\uff1a" + request.toString());
            try {
                // An activity and a handler may share a key; both then run, and the handler's
                // result is the one kept.
                boolean aExist = this.ACTIVITY_LIST.containsKey(scheme);
                boolean hExist = this.HANDLER_LIST.containsKey(scheme);
                if (aExist || hExist) {
                    if (aExist) {
                        log(0, "Router open activity");
                        open = openActivity(routerUrl, client, request);
                    }
                    if (hExist) {
                        log(0, "Router open handler");
                        open = openHandler(routerUrl, client, request);
                    }
                    try {
                        // PopLayerImpl is told only about URLs with a registered route, and its
                        // failures cannot change the result.
                        PopLayerImpl.url(routerUrl);
                    } catch (Throwable e) {
                        log(-1, "PopLayer:" + e.getMessage());
                    }
                }
            } catch (Throwable exception) {
                // Any throwable from a launch, such as a handler that cannot be constructed, is
                // logged and leads to notFound if open is still false.
                log(-1, "Router Open:" + exception.getMessage());
            }
        }
        if (!open) {
            // 没有找到路由
            log(0, "Router notFound");
            // The client's own callback takes priority; the global listener is used only when
            // there is no client callback and the client allows it.
            boolean isNotFoundGlobal = client == null || client.isGlobalFoundListener();
            if (routerCallback != null) {
                routerCallback.notFound(routerUrl);
            } else if (this.globalRouterFoundListener != null && isNotFoundGlobal) {
                RouterLog.d("Router notFound Global Listener");
                this.globalRouterFoundListener.notFound(routerUrl, client);
            }
        }
        return open;
    }

    /**
     * Status -1 goes to the error log, anything else to debug; every message is also forwarded to
     * the log interface when one is set.
     */
    private void log(int status, String msg) {
        if (status == -1) {
            RouterLog.e(msg);
        } else {
            RouterLog.d(msg);
        }
        if (this.mRouterLogInterface != null) {
            this.mRouterLogInterface.onLog(status, msg);
        }
    }

    /**
     * Bundle entries are added in a fixed order: URL query strings, callback method names, the
     * client's data bundle, then typed client params, so later sources overwrite earlier keys of
     * the same name. The request itself goes last under ROUTER_REQUEST_KEY.
     */
    private boolean openActivity(String routerUrl, ZRouterClient client, RouterRequest request) {
        // Captured so that addActivity can pair this launcher with the activity about to be
        // created.
        this.currentActivity = topActivity;
        Class<? extends Activity> aClass = this.ACTIVITY_LIST.get(paresUrlScheme(routerUrl));
        Intent targetIntent = new Intent().setClass(this.context, aClass);
        Bundle bundle = new Bundle();

        if (request.params != null) {
            for (String name : request.params.keySet()) {
                bundle.putString(name, request.params.get(name));
            }
        }
        if (client != null) {
            if (client.getActivityCallBackMethods() != null) {
                bundle.putStringArray("ROUTER_CALL_BACK_METHODS_KEY", client.getActivityCallBackMethods());
            }
            if (client.getDataBundle() != null) {
                bundle.putAll(client.getDataBundle());
            }
        }
        // Values of any other type are not copied into the bundle.
        if (request.nativeParams != null) {
            for (String name : request.nativeParams.keySet()) {
                Object nativeParam = request.nativeParams.get(name);
                if (nativeParam instanceof String) {
                    bundle.putString(name, (String) nativeParam);
                } else if (nativeParam instanceof Integer) {
                    bundle.putInt(name, (Integer) nativeParam);
                } else if (nativeParam instanceof Boolean) {
                    bundle.putBoolean(name, (Boolean) nativeParam);
                } else if (nativeParam instanceof Float) {
                    bundle.putFloat(name, (Float) nativeParam);
                } else if (nativeParam instanceof Double) {
                    bundle.putDouble(name, (Double) nativeParam);
                } else if (nativeParam instanceof Long) {
                    bundle.putLong(name, (Long) nativeParam);
                } else if (nativeParam instanceof Parcelable) {
                    bundle.putParcelable(name, (Parcelable) nativeParam);
                } else if (nativeParam instanceof Serializable) {
                    bundle.putSerializable(name, (Serializable) nativeParam);
                }
            }
        }
        bundle.putParcelable("ROUTER_REQUEST_KEY", request);
        targetIntent.putExtras(bundle);
        int[] transitions = null;
        int[] anims = null;
        if (client != null) {
            transitions = client.getTransitionAnim();
            anims = client.getEncoreAnim();
        }
        // Reserved query params override the client's animations, and later checks win. For
        // example, _present=true&_root=true first sets the present animation pair and then ends
        // with {0,0} from _root.
        if (request.params != null) {
            if (request.params.containsKey("_present")) {// present
                boolean isTrue = BoolUtils.isTrue(request.params.get("_present"));
                if (isTrue) {
                    transitions = new int[]{R.anim.anim_zmas_transition_enter, R.anim.anim_zmas_transition_exit};
                    anims = new int[]{R.anim.anim_zmas_encore_enter, R.anim.anim_zmas_encore_exit};
                }
            }
            if (request.params.containsKey("_poplayer")) {// poplayer
                String value = request.params.get("_poplayer");
                if (!TextUtils.isEmpty(value)) {
                    boolean isTrue = BoolUtils.isTrue(value);
                    if (isTrue) {
                        transitions = new int[]{0, 0};
                        anims = new int[]{0, 0};
                        targetIntent.putExtra(POP_LAYER_KEY, true);
                        // Default dim alpha; an unparsable value such as "abc" is logged and 0.5
                        // is kept.
                        float alpha = 0.5f;
                        if (request.params.containsKey("_alpha")) {// alpha
                            String s = request.params.get("_alpha");
                            if (s != null) {
                                try {
                                    alpha = Float.parseFloat(s);
                                } catch (NumberFormatException e) {
                                    log(-1, "Pop alpha parseFloat:" + e.getMessage());
                                }
                            }
                        }
                        targetIntent.putExtra(ALPHA_KEY, alpha);
                    } else {
                        // An explicit false is written, while an empty _poplayer value writes no
                        // extra at all.
                        targetIntent.putExtra(POP_LAYER_KEY, false);
                    }
                }
            }
            if (request.params.containsKey("_root")) {// root
                String value = request.params.get("_root");
                if (!TextUtils.isEmpty(value)) {
                    boolean isTrue = BoolUtils.isTrue(value);
                    if (isTrue) {
                        transitions = new int[]{0, 0};
                        anims = new int[]{0, 0};
                    }
                    // Written for both true and false whenever the value is non-empty.
                    targetIntent.putExtra(ROOT_KEY, BoolUtils.isTrue(value));
                }
            }
        }
        // Only a two-element pair is passed on: the encore pair goes to the target activity, while
        // the transition pair is applied below by the launcher.
        if (anims != null && anims.length == 2) {
            targetIntent.putExtra(ENCORE_ANIM_KEY, anims);
        }
        if (request.params != null && request.params.containsKey("_statusBarStyle")) {
            targetIntent.putExtra(STATUS_BAR_STYLE_KEY, request.params.get("_statusBarStyle"));
        }

        // With a launcher, the target starts in the launcher's task with optional ActivityOptions
        // and the chosen transition. Without one, starting from the application context needs
        // FLAG_ACTIVITY_NEW_TASK.
        if (currentActivity != null) {
            // 有当前Activity
            Bundle options = null;
            if (client != null) {
                if (client.getOptions() != null) {
                    options = client.getOptions().toBundle();
                }
            }
            currentActivity.startActivity(targetIntent, options);
            if (transitions != null && transitions.length == 2) {
                currentActivity.overridePendingTransition(transitions[0], transitions[1]);
            }
        } else {
            // 默认
            targetIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(targetIntent);
        }

        // afterOpen fires once startActivity has returned, not once the target is shown.
        if (client != null && client.getRouterCallback() != null) {
            client.getRouterCallback().afterOpen(routerUrl);
        }
        return true;
    }

    /**
     * Builds a new handler on every call through the no-arg constructor; a class that is not a
     * ZTPRouterProtocol throws ClassCastException, which open catches. topActivity may be null
     * here.
     */
    private boolean openHandler(String routerUrl, ZRouterClient client, RouterRequest request) throws Throwable {
        Class<?> aClass = this.HANDLER_LIST.get(paresUrlScheme(routerUrl));
        ZTPRouterProtocol iRouterHandler = (ZTPRouterProtocol) aClass.newInstance();
        iRouterHandler.onHandler(topActivity, request);
        if (client != null && client.getRouterCallback() != null) {
            client.getRouterCallback().afterOpen(routerUrl);
        }
        return true;
    }

    private String paresUrlScheme(String routerUrl) {
        String result = null;
        if (routerUrl != null) {
            Uri uri = Uri.parse(routerUrl);
            result = uri.getScheme() + "://" + uri.getHost() + uri.getPath();
        }
        return result;
    }

    /**
     * Host alone, which open stores on the request; null for a null URL.
     */
    private String paresUrlHost(String routerUrl) {
        String host = null;
        if (routerUrl != null) {
            Uri uri = Uri.parse(routerUrl);
            host = uri.getHost();
        }
        return host;
    }

    /**
     * Never returns null, so open can print the map. For a repeated key only the first value is
     * kept, so "?a=1&a=2" gives {a=1}.
     */
    private Map<String, String> paresUrlParams(String routerUrl) {
        Map<String, String> params = new HashMap<>();
        if (routerUrl != null) {
            Uri uri = Uri.parse(routerUrl);
            Set<String> parameterNames = uri.getQueryParameterNames();
            if (parameterNames != null) {
                for (String key : parameterNames) {
                    params.put(key, uri.getQueryParameter(key));
                }
            }
        }
        return params;
    }

    public void setRouterLogInterface(ZRouterLogInterface routerLogInterface) {
        this.mRouterLogInterface = routerLogInterface;
    }

    /**
     * Runs the runnable on the main thread after the delay.
     */
    public void post(Runnable runnable, long delayedMillis) {
        this.mainHandler.postDelayed(runnable, delayedMillis);
    }

    public void setGlobalRouterFoundListener(GlobalRouterFoundListener globalRouterFoundListener) {
        this.globalRouterFoundListener = globalRouterFoundListener;
    }

    /**
     * Matches the string exactly against the stored keys, so pass the key form from
     * paresUrlScheme; a URL with a query string does not match.
     */
    public boolean isExist(String routerUrl) {
        return ACTIVITY_LIST.containsKey(routerUrl) || FRAGMENT_LIST.containsKey(routerUrl) || HANDLER_LIST.containsKey(routerUrl);
    }
}
