package com.brivitro.framework.zmas.power.bean;

/**
 * What the performance test posts to the monitor collector: the app, the kind of record and the
 * record as JSON text. The records: a sample (Data), a page visit (PowerInfo) and a bug report
 * (History), each with the app and the power session it belongs to.
 */
public class PowerBean {
    public final String appId;
    public final String type;
    public final String data;

    public PowerBean(String appId, String type, String data) {
        this.appId = appId;
        this.type = type;
        this.data = data;
    }

    public static class Data {
        public final String appId;
        public final String sessionId;
        public final Metrics metrics;
        public final long time = System.currentTimeMillis();

        public Data(String appId, String sessionId, Metrics metrics) {
            this.appId = appId;
            this.sessionId = sessionId;
            this.metrics = metrics;
        }

        /** FPS, memory (MB), CPU (%), traffic sent and received (KB) since the last sample. */
        public static class Metrics {
            public final int fps;
            public final float memory;
            public final float cpu;
            public final long txKb;
            public final long rxKb;

            public Metrics(int fps, float memory, float cpu, long txKb, long rxKb) {
                this.fps = fps;
                this.memory = memory;
                this.cpu = cpu;
                this.txKb = txKb;
                this.rxKb = rxKb;
            }
        }
    }

    public static class PowerInfo {
        public final String appId;
        public final String sessionId;
        public final PageInfo pageInfo;

        public PowerInfo(String appId, String sessionId, PageInfo pageInfo) {
            this.appId = appId;
            this.sessionId = sessionId;
            this.pageInfo = pageInfo;
        }

        public static class PageInfo {
            public final String pageName;
            public final long timestamp;

            public PageInfo(String pageName, long timestamp) {
                this.pageName = pageName;
                this.timestamp = timestamp;
            }
        }
    }

    public static class History {
        public final String appId;
        public final String sessionId;
        public final Detail detail;

        public History(String appId, String sessionId, Detail detail) {
            this.appId = appId;
            this.sessionId = sessionId;
            this.detail = detail;
        }

        /** The reporter's text and the uploaded screenshot's address (null without one). */
        public static class Detail {
            public final String message;
            public final String url;

            public Detail(String message, String url) {
                this.message = message;
                this.url = url;
            }
        }
    }
}
