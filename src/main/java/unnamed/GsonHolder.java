package unnamed;

import com.google.gson.Gson;

/**
 * One shared Gson for the activation client.
 */
public class GsonHolder {
    public static final Gson gson = new Gson();
}
