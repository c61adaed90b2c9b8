package com.brivitro.framework.network.request;

import com.brivitro.framework.network.callback.Callback;
import com.brivitro.framework.network.callback.DownLoadCallBack;
import com.brivitro.framework.network.utils.Platform;
import com.google.gson.Gson;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Type;

import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 响应解析：下载回调写文件，其余按回调的泛型类型用Gson解析(String原样返回)
 */
public class Parser {
    public static final Parser DEFAULT = new Parser();
    private static final Gson GSON = new Gson();

    public interface Converter {
        Object onConverter(RequestCall call, Response response) throws Exception;
    }

    private final Converter converter = new Converter() {
        @Override
        public Object onConverter(RequestCall call, Response response) throws Exception {
            Callback callback = call.getCallback();
            ResponseBody body = response.body();
            if (callback instanceof DownLoadCallBack) {
                return saveFile((DownLoadCallBack) callback, body);
            }
            String text = body.string();
            Type type = callback == null ? String.class : callback.getType();
            return type == String.class ? text : GSON.fromJson(text, type);
        }
    };

    public Converter getConverter() {
        return converter;
    }

    private File saveFile(final DownLoadCallBack callback, ResponseBody body) throws Exception {
        File dir = new File(callback.dir);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        File file = new File(dir, callback.name);
        final long total = body.contentLength();
        long sum = 0;
        byte[] buffer = new byte[2048];
        try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
                sum += len;
                final float progress = total > 0 ? sum * 1.0f / total : 0;
                Platform.get().execute(new Runnable() {
                    @Override
                    public void run() {
                        callback.onProgress(progress, total);
                    }
                });
            }
        }
        return file;
    }
}
