package com.brivitro.framework.zmas.upload;

/**
 * The file server's answer to an upload: the name the file is stored under.
 */
public class FileUploadBean {
    private String fileName;

    public String getFileName() {
        return fileName;
    }
}
