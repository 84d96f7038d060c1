/*
 * Keeps debug counters as decimal text, one per file under the app's tagent_monitor directory, and
 * MonitorReport adds its save and load totals to them. init must run first: until dir is set,
 * every read gives 0 and every write is dropped. addCount reads the number, adds to it and
 * rewrites the whole file.
 */
package com.elsavia.tagent.monitor;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

/**
 * Debug-only counters, each kept as a number in its own log file: events recorded (on_event.log),
 * events saved to file (save_file.log) and events loaded for upload (get_file.log).
 */
public class MonitorStats {
    private static File dir;

    public static void init(Context context) {
        dir = new File(context.getFilesDir(), "tagent_monitor");
        dir.mkdirs();
    }

    public static int eventCount() {
        return readCount("on_event.log");
    }

    public static int saveCount() {
        return readCount("save_file.log");
    }

    public static int getCount() {
        return readCount("get_file.log");
    }

    public static void addCount(String name, int n) {
        writeCount(name, readCount(name) + n);
    }

    /**
     * Opens without append, so the file ends up holding only the new number.
     */
    public static void writeCount(String name, int count) {
        write(name, String.valueOf(count), false);
    }

    public static void appendLine(String name, String line) {
        write(name, line + "\n", true);
    }

    /**
     * Reads at most the first 32 bytes and parses them trimmed. A missing or empty file, or text
     * that is not a single number (such as several lines left by appendLine), counts as 0.
     */
    private static int readCount(String name) {
        if (dir == null) {
            return 0;
        }
        try (FileInputStream in = new FileInputStream(new File(dir, name))) {
            byte[] buf = new byte[32];
            int n = in.read(buf);
            return n <= 0 ? 0 : Integer.parseInt(new String(buf, 0, n, StandardCharsets.UTF_8).trim());
        } catch (IOException | NumberFormatException e) {
            return 0;
        }
    }

    private static void write(String name, String text, boolean append) {
        if (dir == null) {
            return;
        }
        // An open or write failure is swallowed, so the counter keeps its old value.
        try (FileOutputStream out = new FileOutputStream(new File(dir, name), append)) {
            out.write(text.getBytes(StandardCharsets.UTF_8));
        } catch (IOException ignore) {
        }
    }
}
