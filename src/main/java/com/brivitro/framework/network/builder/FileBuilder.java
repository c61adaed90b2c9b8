package com.brivitro.framework.network.builder;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * 文件上传：multipart表单，参数与文件各为一个part
 */
public class FileBuilder extends HttpRequestBuilder<FileBuilder> {
    private final List<Object[]> files = new ArrayList<>();

    public FileBuilder addFile(String name, String filename, File file) {
        files.add(new Object[]{name, filename, file});
        return this;
    }

    @Override
    protected String method() {
        return "POST";
    }

    @Override
    protected RequestBody buildBody() {
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (Map.Entry<String, String> param : params.entrySet()) {
            builder.addFormDataPart(param.getKey(), param.getValue());
        }
        for (Object[] file : files) {
            builder.addFormDataPart((String) file[0], (String) file[1],
                    RequestBody.create((File) file[2], MediaType.parse("application/octet-stream")));
        }
        return builder.build();
    }
}
