package unnamed;

/** Why a download failed, from FileDownloader's codes. */
public enum DownloadError {
    CANCELLED(101), NETWORK(102), OTHER(103);

    public final int code;

    DownloadError(int code) {
        this.code = code;
    }

    public static DownloadError of(int code) {
        for (DownloadError error : values()) {
            if (error.code == code) return error;
        }
        return OTHER;
    }
}
