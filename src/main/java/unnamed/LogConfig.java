package unnamed;

/**
 * Settings of the print logs' file writer (LogPrinter): where the day files go, how many days are
 * kept, and the AES key and IV (16 bytes each) the entries are encrypted with.
 */
public final class LogConfig {
    String path;
    String cachePath;
    int keepDays = 7;
    byte[] encryptKey16;
    byte[] encryptIv16;

    private LogConfig() {
    }

    public static final class Builder {
        private final LogConfig config = new LogConfig();

        public Builder setPath(String path) {
            config.path = path;
            return this;
        }

        public Builder setCachePath(String cachePath) {
            config.cachePath = cachePath;
            return this;
        }

        public Builder setDay(int day) {
            config.keepDays = day;
            return this;
        }

        public Builder setEncryptKey16(byte[] encryptKey16) {
            config.encryptKey16 = encryptKey16;
            return this;
        }

        public Builder setEncryptIV16(byte[] encryptIv16) {
            config.encryptIv16 = encryptIv16;
            return this;
        }

        public LogConfig build() {
            return config;
        }
    }
}
