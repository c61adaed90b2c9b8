/*
 * Asks a remote server whether this device is activated. checkStatus builds the device serial
 * (with a prefix on one model) and signs a small request with SignUtils. verifyStatus then posts
 * the signed request to ActivationConfig.serverUrl and parses the reply into a KeyValuePair. A
 * reply with name "1" and value "6" sets the shared ActivationConfig.activated flag and returns
 * true. A reply with name "4" and a specific not-found message makes reportInput post a
 * registration record for the serial. Every other outcome, including an empty signature, an empty
 * reply or unparseable JSON, returns false.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

public class AppStatusClient {
    public SerialNumberReader snReader;
    public Gson gson;

    public AppStatusClient() {
        snReader = new SerialNumberReader();
        gson = new Gson();
    }

    public boolean checkStatus(Context context) {
        String sn = snReader.getSerialNumber(context);
        String device_model = android.os.Build.MODEL;
        // On the X7 model the serial carries an "X7" prefix, so the same prefixed value is both
        // signed and posted.
        if (device_model.equals("X7")) {
            String x7_prefix = "X7";
            sn = x7_prefix + sn;
        }
        // The signed text holds only api and sncode; verifyStatus rebuilds the body with the
        // signature placed between them, so the posted string differs from the signed one.
        String signature = SignUtils.sign("{" + "\"api\":\"postgetstatus\"," + "\"sncode\":\"" + sn + "\"" + "}");
        if (TextUtils.isEmpty(signature)) {
            return false;
        }

        boolean ret = false;
        ret = verifyStatus(sn, signature, context);
        return ret;
    }

    public final boolean verifyStatus(String sn, String signature, Context context) {
        String reqData = "{\"api\":\"postgetstatus\",\"signature\":\"" + signature + "\",\"sncode\":\"" + sn + "\"}";
        String reqLog = "req=" + reqData;
        final String res = HttpUtils.post(ActivationConfig.serverUrl, reqData);
        String resLog = "result=" + res;
        if (TextUtils.isEmpty(res)) {
            return false;
        }

        KeyValuePair<String> val;
        try {
            // The anonymous TypeToken subclass keeps the generic argument, so Gson builds a
            // KeyValuePair<String> rather than a raw type.
            val = GsonHolder.gson.fromJson(res, new TypeToken<KeyValuePair<String>>() {
            }.getType());
            if (val == null) {
                return false;
            }
        } catch (JsonSyntaxException ex) {
            return false;
        }

        // the device is not registered yet, so report it
        if (val.getName().equals("4") && val.getUrl().equals("无此SN记录")) {
            // Registration is attempted, but false is still returned, so the device counts as
            // inactive on this call.
            reportInput(sn);
            return false;
        }

        // Only this exact name and value pair marks the device activated, through a static flag in
        // ActivationConfig.
        if (val.getName().equals("1") && val.getValue().equals("6")) {
            ActivationConfig.activated = true;
            return true;
        }

        return false;
    }

    public void reportInput(String sn) {
        DeviceRegistration model = new DeviceRegistration();
        model.setType(3);
        model.setSn(sn);
        model.setDeviceId(sn);
        model.setModel(android.os.Build.MODEL);
        model.setCompany("Example Logistics");
        model.setVendor("Example Logistics");

        String modelJson = gson.toJson(model);
        // The payload is signed first without a signature field, then rebuilt with the signature
        // placed before data for the post.
        String reqData = "{" + "\"api\":\"appinput\"," + "\"data\":" + modelJson + "}";
        String signature = SignUtils.sign(reqData);
        if (!TextUtils.isEmpty(signature)) {
            reqData = "{" + "\"api\":\"appinput\"," + "\"signature\":\"" + signature + "\"," + "\"data\":" + modelJson + "}";
            String reqDataLog = "reqData=" + reqData;
            final String res = HttpUtils.post(ActivationConfig.serverUrl, reqData);
            String resDataLog = "result=" + res;
            boolean success = false;
            if (!TextUtils.isEmpty(res)) {
                success = res.contains("\"msg\": \"OK\"");
            }
        }
    }
}
