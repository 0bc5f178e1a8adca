/*
 * Writes a string to a file, replacing its contents, and reads a whole file back as a string, both
 * in the platform default charset. Exceptions and Errors during I/O are logged and turned into a
 * false or null result rather than thrown.
 */
package com.youku.analytics.utils;

import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

public class FileUtils {
    /**
     * Returns true only when opening, writing, flushing and closing all succeed. content must be
     * non-null: getBytes runs outside the inner try, so its exception reaches the caller.
     */
    public static boolean writeFile(File file, String content) {
        try {
            boolean success = false;
            byte[] bytes = content.getBytes();
            if (bytes != null) {
                FileOutputStream fileOutputStream = null;
                try {
                    // Opening a FileOutputStream without append creates the file or truncates it,
                    // so the previous contents are lost even if the write then fails.
                    fileOutputStream = new FileOutputStream(file);
                    fileOutputStream.write(bytes);
                    fileOutputStream.flush();
                } catch (Exception e) {
                    LogUtils.e("write exception");
                    return success;
                } catch (Error e) {
                    LogUtils.e("write error");
                    return success;
                } finally {
                    // Closing in finally releases the stream on both the success and failure
                    // paths; a failed close also makes the method return false.
                    if (fileOutputStream != null) {
                        try {
                            fileOutputStream.close();
                        } catch (Exception e) {
                            LogUtils.e("write exception");
                            return success;
                        } catch (Error e) {
                            LogUtils.e("write error");
                            return success;
                        }
                    }
                }
                // A failure while writing or closing the stream is reported as unsuccessful
                success = true;
            }
            return success;
        } catch (Throwable t) {
            throw t;
        }
    }

    /**
     * Returns null for a missing file, an empty file or a failure during reading, so callers
     * cannot tell these cases apart.
     */
    public static String readFile(File file) {
        try {
            String result = null;
            if (file.exists()) {
                FileInputStream fileInputStream = null;
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                // Reads in 1024-byte chunks into an in-memory buffer. A 2500-byte file takes reads
                // of 1024, 1024 and 452 bytes, then read returns -1 and the loop ends.
                byte[] buffer = new byte[1024];
                try {
                    int len;
                    fileInputStream = new FileInputStream(file);
                    while (true) {
                        len = fileInputStream.read(buffer);
                        if (len == -1) {
                            break;
                        }
                        baos.write(buffer, 0, len);
                    }
                    byte[] localBytes = baos.toByteArray();
                    LogUtils.d("localBytes字节数:" + localBytes.length);
                    if (!(localBytes == null || localBytes.length <= 0)) {
                        result = new String(localBytes);
                        if (TextUtils.isEmpty(result)) {
                            file.delete();
                        }
                    }
                } catch (Exception e) {
                    LogUtils.e("read exception");
                } catch (Error e) {
                    LogUtils.e("read error");
                } finally {
                    // Close failures are only logged; a string already read is still returned.
                    try {
                        if (fileInputStream != null) {
                            fileInputStream.close();
                        }
                        baos.close();
                    } catch (Exception e) {
                        LogUtils.e("read exception");
                    } catch (Error e) {
                        LogUtils.e("read error");
                    }
                }
            }
            return result;
        } catch (Throwable t) {
            throw t;
        }
    }
}
