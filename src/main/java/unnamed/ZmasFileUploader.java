/*
 * Uploads a local file in two sequential steps. It first requests an upload token, nonce,
 * timestamp and app id from a token endpoint. It then signs those values and sends the file with
 * them as request parameters. Both replies arrive as a wrapper with a success flag, message and
 * result, whose result is serialized back to JSON and parsed into the target bean. Failures end in
 * a null return rather than an exception, and most of them are logged.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

import com.brivitro.framework.network.ZNet;
import com.brivitro.framework.zmas.upload.FileUploadBean;
import com.brivitro.framework.zmas.upload.FileUploadTokenBean;

import java.io.File;
import java.io.IOException;
import java.security.NoSuchAlgorithmException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.Response;
import okhttp3.ResponseBody;

public class ZmasFileUploader {

    public final ExecutorService executor = Executors.newCachedThreadPool();

    public static ZmasFileUploader instance;

    public ZmasFileUploader() {
        new Handler(Looper.getMainLooper());
    }

    /**
     * Creates the shared instance on the first call and returns that same object on later calls.
     */
    public static ZmasFileUploader getInstance() {
        if (instance == null) {
            instance = new ZmasFileUploader();
        }
        return instance;
    }


    /**
     * Runs a GET on the token endpoint under a base URL chosen by the environment flag. Returns
     * the parsed token bean, or null if the call throws, the status is not successful, the body is
     * absent or unreadable, or the wrapper reports failure.
     */
    public final FileUploadTokenBean fetchUploadToken() {
        Response tokenResponse;
        try {
            tokenResponse = ZNet.get().url(ZmasConfig.getInstance().apiUrl(ZmasConfig.getInstance().isDevEnvironment() ? "https://sdk.example" : "https://sdk.test.example") + "/file/getUploadTokenAndParam").execute();
        } catch (IOException e) {
            LogUtils.error("Lego_ZMAS_File_Upload", "upload file token error：" + e.getMessage());
            return null;
        }
        if (tokenResponse == null) {
            LogUtils.warn("Lego_ZMAS_File_Upload", "upload file token：response is null");
            return null;
        }
        // Any status outside 200–299 lands here, and the response is closed to release it before
        // returning.
        if (!tokenResponse.isSuccessful()) {
            LogUtils.warn("Lego_ZMAS_File_Upload", "upload file token fail：" + tokenResponse.code());
            tokenResponse.close();
            return null;
        }
        ResponseBody body = tokenResponse.body();
        if (body == null) {
            LogUtils.warn("Lego_ZMAS_File_Upload", "upload file token body is null");
            return null;
        }
        com.brivitro.framework.zmas.base.net.bean.Response tokenResponseObj;
        try {
            // body.string() reads the entire body and closes it, so this path needs no separate
            // close.
            tokenResponseObj = GsonUtils.fromJson(body.string(), com.brivitro.framework.zmas.base.net.bean.Response.class);
        } catch (IOException e) {
            LogUtils.error("Lego_ZMAS_File_Upload", "upload file token error：" + e.getMessage());
            return null;
        }
        if (tokenResponseObj == null) {
            LogUtils.warn("Lego_ZMAS_File_Upload", "upload file token fail：tokenResponse is null");
            return null;
        }
        if (!tokenResponseObj.isSuccess()) {
            LogUtils.warn("Lego_ZMAS_File_Upload", "upload file token fail：" + tokenResponseObj.getMessage());
            return null;
        }
        // The wrapper's result is turned back into JSON and parsed again, so it can be read as a
        // FileUploadTokenBean.
        return GsonUtils.fromJson(GsonUtils.toJson(tokenResponseObj.getResult()), FileUploadTokenBean.class);
    }


    /**
     * Returns the stored file name reported by the server. Returns null if the argument is null,
     * does not exist or is not a regular file, or if the token step, signing or upload fails.
     */
    public String uploadFile(File file) {
        if (file == null || !file.exists() || !file.isFile()) {
            LogUtils.warn("Lego_ZMAS_File_Upload", "upload file check false");
            return null;
        }
        FileUploadTokenBean fileUploadTokenBean = fetchUploadToken();
        if (fileUploadTokenBean == null) {
            return null;
        }
        LogUtils.warn("Lego_ZMAS_File_Upload", "upload file token:" + fileUploadTokenBean.toString());
        String signature;
        // The signature covers nonce, timestamp and upload token in that order, and the same three
        // values are also sent as plain parameters. A NoSuchAlgorithmException returns null
        // without a log entry.
        try {
            signature = SignUtils.sign(fileUploadTokenBean.nonce, fileUploadTokenBean.timeStamp, fileUploadTokenBean.uploadToken);
        } catch (NoSuchAlgorithmException e) {
            return null;
        }

        Response uploadFileResponse;
        try {
            // FileUtils splits the file name into an extension, sent as ext, and a base name that
            // labels the uploaded file part. The group is fixed to private.
            uploadFileResponse = ZNet.upLoad().url(ZmasConfig.getInstance().apiUrl(ZmasConfig.getInstance().isDevEnvironment() ? "https://files.example" : "https://files.test.example") + "/UploadFile")
                    .addHeader("accept", "application/xml")
                    .addParams("ext", FileUtils.getFileExtension(file.getName()))
                    .addParams("group", "private")
                    .addParams("appid", fileUploadTokenBean.appId)
                    .addParams("signature", signature)
                    .addParams("nonce", fileUploadTokenBean.nonce)
                    .addParams("timestamp", fileUploadTokenBean.timeStamp)
                    .addParams("upload_token", fileUploadTokenBean.uploadToken)
                    .addFile("uploadfile", FileUtils.getBaseName(file.getName()), file)
                    .execute();
        } catch (IOException e) {
            LogUtils.error("Lego_ZMAS_File_Upload", "upload file error：" + e.getMessage());
            return null;
        }
        // This handles unsuccessful statuses the same way as the token request: the response is
        // closed and null is returned.
        if (!uploadFileResponse.isSuccessful()) {
            LogUtils.warn("Lego_ZMAS_File_Upload", "upload file fail：" + uploadFileResponse.code());
            uploadFileResponse.close();
            return null;
        }
        ResponseBody body = uploadFileResponse.body();
        if (body == null) {
            LogUtils.warn("Lego_ZMAS_File_Upload", "upload file body is null");
            return null;
        }
        com.brivitro.framework.zmas.base.net.bean.Response uploadFileResponseObj;
        try {
            uploadFileResponseObj = GsonUtils.fromJson(body.string(), com.brivitro.framework.zmas.base.net.bean.Response.class);
        } catch (IOException e) {
            LogUtils.error("Lego_ZMAS_File_Upload", "upload file error：" + e.getMessage());
            return null;
        }
        if (uploadFileResponseObj == null) {
            LogUtils.warn("Lego_ZMAS_File_Upload", "upload file token fail：uploadFileResponse is null");
            return null;
        }
        if (!uploadFileResponseObj.isSuccess()) {
            LogUtils.warn("Lego_ZMAS_File_Upload", "upload file fail：" + uploadFileResponseObj.getMessage());
            return null;
        }
        // The upload result is re-parsed like the token result, and a null bean returns null
        // without logging.
        FileUploadBean fileUploadBean = GsonUtils.fromJson(GsonUtils.toJson(uploadFileResponseObj.getResult()), FileUploadBean.class);
        if (fileUploadBean == null) {
            return null;
        }
        return fileUploadBean.getFileName();
    }

}
