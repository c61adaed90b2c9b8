package unnamed;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Appends log lines to one file a day under the app's storage folder (logs/yyyy-MM-dd.log).
 */
public class LogFileWriter {
    private static final LogFileWriter INSTANCE = new LogFileWriter();
    private Writer writer;
    private String day;

    public static LogFileWriter getInstance() {
        return INSTANCE;
    }

    public synchronized void write(String line) {
        try {
            String today = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
            if (writer == null || !today.equals(day)) {
                release();
                File dir = new File(StorageDirectory.getDirectory(), "logs");
                dir.mkdirs();
                writer = new FileWriter(new File(dir, today + ".log"), true);
                day = today;
            }
            writer.write(line);
            writer.write('\n');
        } catch (IOException e) {
            LogUtils.logError("log file write failed: " + e.getMessage());
        }
    }

    public synchronized void flush() {
        try {
            if (writer != null) writer.flush();
        } catch (IOException e) {
            LogUtils.logError("log file flush failed: " + e.getMessage());
        }
    }

    public synchronized void release() {
        try {
            if (writer != null) writer.close();
        } catch (IOException ignored) {
        }
        writer = null;
    }
}
