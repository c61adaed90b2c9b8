package com.brivitro.framework.zmas.upload;

/**
 * The file server's upload grant: the app id, a nonce, its timestamp and the upload token, which
 * the upload sends back signed.
 */
public class FileUploadTokenBean {
    public String appId;
    public String nonce;
    public String timeStamp;
    public String uploadToken;

    @Override
    public String toString() {
        return "FileUploadTokenBean{appId='" + appId + "', nonce='" + nonce + "', timeStamp='" + timeStamp
                + "', uploadToken='" + uploadToken + "'}";
    }
}
