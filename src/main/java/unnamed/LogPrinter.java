package unnamed;

import android.util.Base64;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * The print logs' file writer: write() buffers an entry, reset() flushes the buffer into the file
 * of the day (named by the day's first millisecond), each entry one line "type\ttime\tBase64 of
 * its AES/CBC encryption". read() gives a day's entries back in clear. Days older than the kept
 * number are deleted at init.
 */
public final class LogPrinter {
    private static final long DAY = 24L * 60 * 60 * 1000;
    private static final List<String> buffer = new ArrayList<>();
    private static LogConfig config;
    private static boolean debug;

    private LogPrinter() {
    }

    public static synchronized void init(LogConfig logConfig) {
        config = logConfig;
        File dir = new File(config.path);
        if (!dir.isDirectory()) dir.mkdirs();
        File[] files = dir.listFiles();
        if (files == null) return;
        long oldest = dayOf(System.currentTimeMillis()) - (config.keepDays - 1) * DAY;
        for (File file : files) {
            try {
                if (Long.parseLong(file.getName()) < oldest) file.delete();
            } catch (NumberFormatException ignored) {
            }
        }
    }

    public static void setDebug(boolean debug) {
        LogPrinter.debug = debug;
    }

    public static synchronized void write(String log, int type) {
        if (config == null) return;
        long time = System.currentTimeMillis();
        buffer.add(type + "\t" + time + "\t" + Base64.encodeToString(crypt(Cipher.ENCRYPT_MODE,
                log.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP));
        if (debug) Log.d("LogPrinter", log);
    }

    /** Writes the buffered entries into the day's file. */
    public static synchronized void reset() {
        if (config == null || buffer.isEmpty()) return;
        File file = new File(config.path, String.valueOf(dayOf(System.currentTimeMillis())));
        try (FileWriter writer = new FileWriter(file, true)) {
            for (String line : buffer) writer.write(line + "\n");
            buffer.clear();
        } catch (IOException e) {
            if (debug) Log.w("LogPrinter", "write " + file, e);
        }
    }

    /** The entries of the day that holds time, oldest first. */
    public static synchronized List<String> read(long time) {
        List<String> logs = new ArrayList<>();
        if (config == null) return logs;
        File file = new File(config.path, String.valueOf(dayOf(time)));
        if (!file.isFile()) return logs;
        try (BufferedReader reader = new BufferedReader(new FileReader(file))) {
            for (String line; (line = reader.readLine()) != null; ) {
                String[] parts = line.split("\t", 3);
                if (parts.length < 3) continue;
                try {
                    logs.add(new String(crypt(Cipher.DECRYPT_MODE, Base64.decode(parts[2], Base64.NO_WRAP)),
                            StandardCharsets.UTF_8));
                } catch (IllegalArgumentException | IllegalStateException e) {
                    if (debug) Log.w("LogPrinter", "skip line of " + file, e);
                }
            }
        } catch (IOException e) {
            if (debug) Log.w("LogPrinter", "read " + file, e);
        }
        return logs;
    }

    /** The first millisecond of the day (local time) that holds time. */
    public static long dayOf(long time) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    private static byte[] crypt(int mode, byte[] bytes) {
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(mode, new SecretKeySpec(config.encryptKey16, "AES"), new IvParameterSpec(config.encryptIv16));
            return cipher.doFinal(bytes);
        } catch (Exception e) {
            throw new IllegalStateException("log encryption", e);
        }
    }
}
