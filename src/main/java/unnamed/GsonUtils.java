package unnamed;

import com.google.gson.Gson;

/**
 * JSON读写(Gson)；解析失败返回null
 */
public class GsonUtils {
    private static final Gson GSON = new Gson();

    public static String toJson(Object object) {
        return GSON.toJson(object);
    }

    public static <T> T fromJson(String json, Class<T> tClass) {
        try {
            return GSON.fromJson(json, tClass);
        } catch (Exception e) {
            return null;
        }
    }

    public static String toJsonString(Object object) {
        return GSON.toJson(object);
    }
}
