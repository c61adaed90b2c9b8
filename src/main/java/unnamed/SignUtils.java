package unnamed;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Signs a request body: the hex SHA-256 digest of its UTF-8 bytes, or "" when it can't be made.
 * A file upload is signed by the digest of its nonce, timestamp and upload token, joined.
 */
public class SignUtils {
    public static String sign(String data) {
        if (data == null) return "";
        try {
            return sha256(data);
        } catch (Exception e) {
            return "";
        }
    }

    public static String sign(String nonce, String timeStamp, String uploadToken) throws NoSuchAlgorithmException {
        return sha256(nonce + timeStamp + uploadToken);
    }

    private static String sha256(String data) throws NoSuchAlgorithmException {
        byte[] digest = MessageDigest.getInstance("SHA-256").digest(data.getBytes(StandardCharsets.UTF_8));
        StringBuilder sb = new StringBuilder();
        for (byte b : digest) {
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }
}
