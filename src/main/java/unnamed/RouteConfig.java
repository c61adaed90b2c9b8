package unnamed;

/**
 * The app's settings for its SDK base (ConfigLoader): app id, debug switch, log level and how many
 * days of logs are kept.
 */
public class RouteConfig {
    public final String appId;
    public final boolean debug;
    public final int level;
    public final int maxCount;

    private RouteConfig(Builder builder) {
        appId = builder.appId;
        debug = builder.debug;
        level = builder.level;
        maxCount = builder.maxCount;
    }

    public static class Builder {
        private String appId;
        private boolean debug;
        private int level;
        private int maxCount;

        public Builder setAppId(String appId) {
            this.appId = appId;
            return this;
        }

        public Builder setDebug(boolean debug) {
            this.debug = debug;
            return this;
        }

        public Builder setLevel(int level) {
            this.level = level;
            return this;
        }

        public Builder setMaxCount(int maxCount) {
            this.maxCount = maxCount;
            return this;
        }

        public RouteConfig build() {
            return new RouteConfig(this);
        }
    }
}
