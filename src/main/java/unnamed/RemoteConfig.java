/*
 * Holds one process-wide configuration map, seeded from a disk cache when first created and
 * replaced whenever the config center pushes an update. getInstance lazily creates the instance.
 * watchConfig registers a listener whose onUpdate parses the nested version.content JSON, swaps it
 * into config and writes it back to the cache, so the next start sees the latest values. Getters
 * read the cat, crashv2, feedback and log sections or top-level keys. They convert loosely typed
 * values with asLong and toBoolean and fall back to fixed defaults when a value is missing or out
 * of range.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RemoteConfig {
    public static RemoteConfig instance;

    /**
     * Each single call on this synchronized map locks the map itself; onUpdate takes the same lock
     * for its clear-and-fill swap.
     */
    public final Map<String, Object> config = Collections.synchronizedMap(new HashMap<>());

    public RemoteConfig(){
        // If parsing the cached entry yields null, the config starts empty.
        Map<String,Object> map = GsonUtils.fromJson(DiskCache.getString("ZMAS_PACKAGE_CACHE_KEY"),Map.class);
        if(map != null) {
            config.putAll(map);
        }
    }
    public static RemoteConfig getInstance(){
        // The second null check inside the lock stops two racing callers from both constructing;
        // each construction reads the disk cache.
        if(null == instance){
            synchronized (RemoteConfig.class) {
                if(null == instance){
                    instance = new RemoteConfig();
                }
            }
        }
        return instance;
    }
    // 监听配置刷新
    public void watchConfig(String appId) {
        ConfigCenter.watch(appId, "com.brivitro.framework.zmas.config", new ConfigListener() {

            @Override
            public void onError(String message) {
                LogUtils.error("ZMAS SDK配置刷新异常：" + message);
            }

            @Override
            public void onUpdate(Map<String, Object> map) {
                LogUtils.info("ZMAS SDK配置刷新成功：" + (map != null ? map.toString() : "null"));
                // The new map starts empty. An update without a usable version.content therefore
                // leaves the config empty, and that empty map is also written to the cache below.
                Map<String, Object> next = new HashMap<>();
                // 更新配置
                if (null != map && map.containsKey("version")) {
                    Object version = map.get("version");
                    if (null != version) {
                        // The version value is round-tripped through JSON to turn whatever Gson
                        // produced for it into a Map.
                        Map<String, Object> versionMap = GsonUtils.fromJson(GsonUtils.toJson(version), Map.class);
                        if (null != versionMap && versionMap.containsKey("content")) {
                            Object contentObj = versionMap.get("content");
                            if (null != contentObj) {
                                // content is itself a JSON string, so it is parsed again and its
                                // keys become the whole config; for example,
                                // {"version":{"content":"{\"enable\":false}"}} leaves config as
                                // {enable=false}.
                                String contentStr = contentObj.toString();
                                Map<String, Object> contentMap = GsonUtils.fromJson(contentStr, Map.class);
                                if (null != contentMap) {
                                    next.putAll(contentMap);
                                }
                            }
                        }
                    }
                }
                // Holding the map's own lock keeps any single get or put from landing between
                // clear and putAll.
                synchronized (config) {
                    config.clear();
                    config.putAll(next);
                }
                // 更新缓存
                DiskCache.putString("ZMAS_PACKAGE_CACHE_KEY", GsonUtils.toJson(next));
            }
        });
    }

    /**
     * Only Number and String values are converted; anything else gives defaultVal. Decimals
     * ("12.5", or a Double such as 100.0 as Gson reads numbers) are cut to whole numbers; "abc"
     * gives defaultVal.
     */
    public final long asLong(Object obj, long defaultVal){
        boolean isEffect = obj != null && (obj instanceof Number || obj instanceof String);
        try {
            // The cast clamps values beyond the long range to Long.MIN_VALUE or Long.MAX_VALUE,
            // and the text "NaN" becomes 0.
            return isEffect ? (long) Double.parseDouble(String.valueOf(obj)) : defaultVal;
        } catch (NumberFormatException e) {
            return defaultVal;
        }
    }

    public final Map<String, Object> getCatConfig(){
        Map<String, Object> result = new HashMap<>();
        // Returns a copy, so changing the result does not change config. It is empty when the
        // top-level switch is off, or when cat is missing or not a map.
        if(isEnable() && null != config && config.containsKey("cat")){
            Object cat = config.get("cat");
            if(null != cat && cat instanceof Map){
                @SuppressWarnings("unchecked")
                Map<String, Object> catMap = (Map<String, Object>)cat;
                if(null != catMap){
                    result.putAll(catMap);
                }
            }
        }
        return result;
    }

    public final long getLongConfig(String key, long defaultVal, long minVal, long maxVal){
        long result = defaultVal;
        Map<String, Object> catConfig = getCatConfig();
        if(catConfig.containsKey(key)){
            long temp = asLong(catConfig.get(key), defaultVal);
            // Out-of-range values are ignored rather than clamped; for example, maxStoreNumber
            // 5000 against the range 1000–3000 gives the default 2000.
            if(temp >= minVal && temp <= maxVal){
                result = temp;
            }
        }
        return result;
    }

    public long getMaxStartTime(){
        return getLongConfig("maxStartTime", 20000, 1, 20000);
    }

    public long getMaxStoreNumber(){
        return getLongConfig("maxStoreNumber", 2000, 1000, 3000);
    }

    public long getMaxStoreTime(){
        return getLongConfig("maxStoreTime", 240000, 1000, 300000);
    }

    public long getServiceFailCount(){
        return getLongConfig("serviceFailCount", 5, 2, 10);
    }

    public String getUploadHost(){
        // Falls back to ZmasConfig.getDeviceInfo() unless cat holds a String uploadHost.
        String result = ZmasConfig.getDeviceInfo();
        Map<String, Object> catConfig = getCatConfig();
        if(catConfig.containsKey("uploadHost")){
            Object temp = catConfig.get("uploadHost");
            if(temp != null && temp instanceof String){
                result = (String)temp;
            }
        }
        return result;
    }

    public long getUploadNumber(){
        return getLongConfig("uploadNumber", 100, 1, 200);
    }

    public long getUploadRetryCount(){
        return getLongConfig("uploadRetryCount", 5, 2, 10);
    }

    public long getUploadTriggerNumber(){
        // The key is looked up exactly as spelled here.
        return getLongConfig("uploadTirggerNumber", 100, 1, Integer.MAX_VALUE);
    }

    /**
     * Unlike getCatConfig, this and the feedback and log getters read their section even when the
     * top-level switch is off; the matching enable methods check that switch themselves.
     */
    public final Map<String, Object> getCrashConfig(){
        Map<String, Object> result = new HashMap<>();
        if(null != config && config.containsKey("crashv2")){
            Object crash = config.get("crashv2");
            if(null != crash && crash instanceof Map){
                @SuppressWarnings("unchecked")
                Map<String, Object> crashMap = (Map<String, Object>)crash;
                if(null != crashMap){
                    result.putAll(crashMap);
                }
            }
        }
        return result;
    }

    public final Map<String, Object> getFeedbackConfig(){
        Map<String, Object> result = new HashMap<>();
        if(null != config && config.containsKey("feedback")){
            Object crash = config.get("feedback");
            if(null != crash && crash instanceof Map){
                @SuppressWarnings("unchecked")
                Map<String, Object> crashMap = (Map<String, Object>)crash;
                if(null != crashMap){
                    result.putAll(crashMap);
                }
            }
        }
        return result;
    }

    public final Map<String, Object> getLogConfig(){
        Map<String, Object> result = new HashMap<>();
        if(null != config && config.containsKey("log")){
            Object log = config.get("log");
            if(null != log && log instanceof Map){
                @SuppressWarnings("unchecked")
                Map<String, Object> crashMap = (Map<String, Object>)log;
                if(null != crashMap){
                    result.putAll(crashMap);
                }
            }
        }
        return result;
    }

    public List<String> getNetworkDomainBlackList(){
        return getStringList("networkDomainBlackList");
    }

    public final ArrayList<String> getStringList(String key){
        ArrayList<String> result = new ArrayList<>();
        if(!isEnable()){
            return result;
        }
        if(null != config && config.containsKey(key)){
            Object temp = config.get(key);
            if(temp instanceof List) {
                // The list is converted by a JSON round trip into an ArrayList; a non-list value
                // leaves the empty result.
                @SuppressWarnings("unchecked")
                ArrayList<String> list = GsonUtils.fromJson(GsonUtils.toJson(temp), ArrayList.class);
                result = list;
            }
        }
        return result;
    }

    public List<String> getNetworkDomainMapList(){
        return getStringList("networkDomainMapList");
    }

    public long getTimerPeriod(){
        long result = 240000;
        // timerPeriod is a top-level key, not under cat, and must lie in 60000–300000; for
        // example, 30000 falls back to 240000, as does a disabled top-level switch.
        if(isEnable() && null != config){
            long defaultValue = 240000;
            long temp = asLong(config.get("timerPeriod"), 240000);
            if(temp >= 60000 && temp <= 300000){
                defaultValue = temp;
            }
            result = defaultValue;
        }
        return result;
    }

    public boolean isCatEnable(){
        boolean result = true;
        Map<String, Object> catConfig = getCatConfig();
        // With the top-level switch off, getCatConfig is empty, so the result stays true.
        if(catConfig.containsKey("enable")){
            result = toBoolean(catConfig.get("enable"), true);
        }
        return result;
    }

    public boolean isCrashEnable(){
        if(!isEnable()) return false;
        boolean result = true;
        Map<String, Object> crashMap = getCrashConfig();
        if(crashMap.containsKey("enable")){
            result = toBoolean(crashMap.get("enable"), true);
        }
        return result;
    }

    public boolean isFeedbackEnable(){
        if(!isEnable()) return false;
        boolean result = true;
        Map<String, Object> feedbackMap = getFeedbackConfig();
        if(feedbackMap.containsKey("enable")){
            result = toBoolean(feedbackMap.get("enable"), true);
        }
        return result;
    }

    public boolean isZcatLogEnable(){
        if(!isEnable()) return false;
        Map<String, Object> log = getLogConfig();
        boolean result = true;
        if(log.containsKey("zcatLogEnable")){
            result = toBoolean(log.get("zcatLogEnable"), true);
        }
        return result;
    }

    public boolean isFileLogEnable(){
        if(!isEnable()) return false;
        Map<String, Object> log = getLogConfig();
        // File logging is opt-in with default false, while zcat logging defaults to true.
        boolean result = false;
        if(log.containsKey("fileLogEnable")){
            result = toBoolean(log.get("fileLogEnable"), false);
        }
        return result;
    }

    /**
     * Strings are true only for "true" or "1" in any case; any other string gives false even when
     * the default is true. A number is true when it is 1 (the config's JSON numbers are read as
     * Doubles).
     */
    public final boolean toBoolean(Object obj, boolean defaultValue){
        boolean result = defaultValue;
        if(obj != null){
            if(obj instanceof Boolean){
                result = (boolean)obj;
            } else if(obj instanceof String){
                String temp = (String)obj;
                result = "true".equalsIgnoreCase(temp) || "1".equalsIgnoreCase(temp);
            } else if(obj instanceof Number){
                result = (1 == ((Number)obj).doubleValue());
            }
        }
        return result;
    }

    public boolean isEnable(){
        boolean result = true;
        // Master switch, true unless an enable key says otherwise; a present null value also gives
        // true through toBoolean's default.
        if(null != config && config.containsKey("enable")){
            result = toBoolean(config.get("enable"), true);
        }
        return result;
    }

    public boolean isNetworkReporterEnable(){
        boolean result = false;
        if(isEnable() && null != config) {
            // A missing networkReporter key counts as on, so the result is false only when the
            // master switch is off or the value reads as false.
            result = toBoolean(config.get("networkReporter"), true);
        }
        return result;
    }
}
