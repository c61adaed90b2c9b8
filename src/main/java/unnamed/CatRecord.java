package unnamed;

import java.util.concurrent.Callable;

/**
 * A log line turned into a TrackEntity (module, shown name, level name, message, time).
 */
public class CatRecord implements Callable<TrackEntity> {
    public final String module;
    public final String showName;
    public final int level;
    public final String msg;
    public final long time;

    public CatRecord(String module, String showName, int level, String msg, long time) {
        this.module = module;
        this.showName = showName;
        this.level = level;
        this.msg = msg;
        this.time = time;
    }

    @Override
    public TrackEntity call() {
        return new TrackEntity(module, showName, LogLevel.levelName(level), time, msg);
    }
}
