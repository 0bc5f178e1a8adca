/*
 * Appends one Base64 line per message to a fixed file, opening and closing the file on every
 * write. synchronized keeps this instance's lines from interleaving across threads.
 */
package com.meizu.statsapp.v3.utils.log;

import android.util.Base64;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.Charset;

/**
 * Debug log hook: appends each line, Base64-encoded so it is not read as plain text by accident,
 * to usage_stats.log in the given folder.
 */
public class EncryptLogger {
    private final File file;

    public EncryptLogger(String dir) {
        this.file = new File(dir, "usage_stats.log");
    }

    public synchronized void write(String level, String tag, String msg) {
        // Before encoding, a line is the time in milliseconds, level/tag and the message.
        String line = System.currentTimeMillis() + " " + level + "/" + tag + ": " + msg;
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file, true);
            // NO_WRAP keeps each encoded record on one line, so the newline written after it marks
            // where the record ends.
            out.write(Base64.encode(line.getBytes(Charset.forName("UTF-8")), Base64.NO_WRAP));
            out.write('\n');
        } catch (IOException e) {
            // a debug log that cannot be written is skipped
        } finally {
            // The stream is closed even after a failed write, and close errors are ignored.
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
