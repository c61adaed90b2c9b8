/*
 * Builds a registry from class name to page name and module id by scanning the app's own dex file
 * for classes that carry the PageName annotation. startScan runs the scan on a new thread. run
 * lists candidate class names via getAllClassNames, loads each one without initializing it, and
 * records annotated ones through putPageName. getPageName and resolvePageName may run while the
 * scan is still filling pageInfoByName, which is why that map is synchronized. A lookup that comes
 * before the scan reaches a class falls back to the default or the class name.
 */
package unnamed;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import dalvik.system.DexFile;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PageNameScanner implements Runnable {
    public static PageNameScanner instance;
    private static final String PAGE_NAME_KEY = "PAGE_NAME";
    private static final String MODULE_NAME_KEY = "MODULE_ID";
    private static final String TAG = "Lego_ZMAS_ZCat";
    /**
     * Keyed by fully qualified class name; each value holds PAGE_NAME and/or MODULE_ID, since
     * putPageName leaves out empty values.
     */
    public final Map<String, Map<String, String>> pageInfoByName = Collections.synchronizedMap(new HashMap<>());
    /**
     * Keyed by the object itself and consulted before pageInfoByName in resolvePageName, so an
     * entry here overrides the class-level one.
     */
    public final Map<Object, Map<String, String>> pageInfoByObject = new HashMap<>();

    /**
     * Lazily creates the shared instance on the first call.
     */
    public static PageNameScanner getInstance() {
        if (instance == null) {
            instance = new PageNameScanner();
        }
        return instance;
    }

    public String getPageName(String className, String defaultName) {
        if (pageInfoByName.containsKey(className)) {
            Map<String, String> map = pageInfoByName.get(className);
            if (map != null && map.containsKey(PAGE_NAME_KEY)) {
                String name = map.get(PAGE_NAME_KEY);
                // An absent or empty stored name keeps the caller's default, e.g.
                // getPageName("a.B", "home") returns "home" when a.B was registered with only a
                // module id.
                defaultName = TextUtils.isEmpty(name) ? defaultName : name;
            }
        }
        return defaultName;
    }

    public final List<String> getAllClassNames() {
        List<String> allClassName = new ArrayList<>();
        Application app = ApplicationHolder.getInstance().getApplication();
        if (app == null) {
            return allClassName;
        }

        DexFile dexFile = null;
        try {
            final PackageManager pm = app.getPackageManager();
            ApplicationInfo ai = pm.getApplicationInfo(app.getPackageName(), 0);
            dexFile = new DexFile(ai.sourceDir);
            final Enumeration<String> classNames = dexFile.entries();
            while (classNames.hasMoreElements()) {
                String className = classNames.nextElement();
                // Names are matched as substrings, so "android" alone skips any name containing it
                // anywhere, and "$" skips every nested or anonymous class.
                if (className.contains("com.google") || className.contains("android.support")
                        || className.contains("javassist.bytecode") || className.contains("android")
                        || className.contains("androidx") || className.contains("com.blankj")
                        || className.contains("javassist") || className.contains("kotlin")
                        || className.contains("$") || className.contains("org.reflections")
                        || className.contains("org.intellij") || className.contains("org.jetbrains")
                        || className.contains("org.jacoco") || className.contains("com.facebook")
                        || className.contains("com.networkbench") || className.contains("com.squareup")
                        || className.contains("com.alibaba") || className.contains("com.huawei")
                        || className.contains("org.apache"))
                    continue;
                allClassName.add(className);
            }
        } catch (Exception e) {
            // On failure the names collected so far are still returned, and the finally block
            // closes the DexFile in either case.
            LogUtils.error(TAG, "GetAllClassName:" + e.getMessage());
        } finally {
            if (dexFile != null) {
                try {
                    dexFile.close();
                } catch (IOException ignored) {
                }
            }
        }

        return allClassName;
    }

    public String resolvePageName(Object toResolve) {
        String result = null;
        // Returns null for a null argument; otherwise falls back to the class name whenever no
        // non-empty PAGE_NAME is found.
        if (toResolve != null) {
            String className = toResolve.getClass().getName();
            Map<String, String> map;
            if (pageInfoByObject.containsKey(toResolve)) {
                map = pageInfoByObject.get(toResolve);
                if (map == null) {
                    return className;
                }
                result = map.get(PAGE_NAME_KEY);
                if (TextUtils.isEmpty(result)) {
                    return className;
                }
            } else if (pageInfoByName.containsKey(className)) {
                map = pageInfoByName.get(className);
                if (map == null || !map.containsKey(PAGE_NAME_KEY)) {
                    return className;
                }
                result = map.get(PAGE_NAME_KEY);
                if (TextUtils.isEmpty(result)) {
                    return className;
                }
            } else {
                return className;
            }
        }
        return result;
    }

    public void startScan() {
        new Thread(this).start();
    }

    public final void putPageName(String className, String name, String moduleId) {
        if (!TextUtils.isEmpty(className)) {
            Map<String, String> map = new HashMap<>();
            if (!TextUtils.isEmpty(name)) {
                map.put(PAGE_NAME_KEY, name);
            }
            if (!TextUtils.isEmpty(moduleId)) {
                map.put(MODULE_NAME_KEY, moduleId);
            }
            pageInfoByName.put(className, map);
        }
    }

    @Override
    public void run() {
        List<String> allClassName = getAllClassNames();

        for (String className : allClassName) {
            try {
                // initialize=false keeps static initializers from running for every scanned class.
                // Catching Throwable means a class that fails to load, e.g. with
                // NoClassDefFoundError, is logged and skipped without ending the scan.
                Class<?> clazz = Class.forName(className, false, getClass().getClassLoader());
                PageName pageName = clazz.getAnnotation(PageName.class);
                if (pageName == null) {
                    continue;
                }
                String name = pageName.name();
                String moduleId = pageName.moduleId();
                putPageName(className, name, moduleId);
                LogUtils.info(TAG, "PutPageName:className=" + className + ",name=" + name + ",moduleId=" + moduleId);
            } catch (Throwable e) {
                LogUtils.error(TAG, "ScanAnnotationClass:" + e.getMessage());
            }
        }
    }
}
