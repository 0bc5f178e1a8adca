/*
 * File helpers used when installing plugins: nested directory creation, recursive deletion, stream
 * copying into a file through a temporary file, and whole-file string reads and writes. Failures
 * are reported as a plain Exception with a short message rather than a boolean. copyStream closes
 * both streams it is given, so callers hand their streams over to it.
 */
package com.meizu.advertise.update;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtils {
    /**
     * Descends one child at a time and creates each missing level. For example, ensureDirs(root,
     * "a", "b", "install") returns root/a/b/install. It throws only when a level does not exist
     * and mkdirs fails.
     */
    public static File ensureDirs(File parent, String... children) throws Exception {
        File file = parent;
        for(String str : children){
            file = new File(file, str);
            if(!file.exists() && !file.mkdirs()){
                throw new Exception("mkdirs fail");
            }
        }
        return file;
    }

    /**
     * A missing file is not an error. A directory is emptied first, because File.delete removes
     * only empty directories.
     */
    public static void deleteFile(File file) throws Exception {
        if(file.exists()){
            if(file.isDirectory()){
                deleteChildren(file);
            }
            boolean success = file.delete();
            if(!success){
                throw new Exception("delete file fail: "+file.getAbsolutePath());
            }
        }
    }

    public static void deleteChildren(File file) throws Exception {
        File[] files = file.listFiles();
        // listFiles returns null for a non-directory or on an I/O error, and then nothing is
        // deleted.
        if(files != null){
            for(File subFile : files){
                deleteFile(subFile);
            }
        }
    }

    public static void writeStreamToFile(InputStream in, File toFile) throws Exception {
        // Data goes first to name.tmp beside the target. The old target is deleted only after the
        // copy finishes, so a failed copy leaves the previous file in place.
        File tempFile = new File(toFile.getParentFile(), toFile.getName()+".tmp");
        FileOutputStream out = new FileOutputStream(tempFile);
        copyStream(in, out);
        deleteFile(toFile);
        // When the rename fails, the tmp file is left behind and an exception is thrown.
        boolean success = tempFile.renameTo(toFile);
        if(!success){
            throw new Exception("rename file fail: "+toFile.getAbsolutePath());
        }
    }

    public static void copyFile(File src, File toFile) throws Exception {
        FileInputStream in = new FileInputStream(src);
        writeStreamToFile(in, toFile);
    }

    /**
     * The source is deleted only after the copy succeeds, so it survives a failed copy.
     */
    public static void moveFile(File src, File toFile) throws Exception{
        copyFile(src, toFile);
        deleteFile(src);
    }

    /**
     * Reads 2048-byte chunks until read returns -1. Both streams are closed even on failure, so
     * neither may be used again by the caller.
     */
    public static void copyStream(InputStream in, OutputStream out) throws Exception {
        try {
            int read;
            byte[] buffer = new byte[2048];
            while ((read = in.read(buffer)) != -1) {
               out.write(buffer,0, read);
            }
            out.flush();
        }finally {
            closeQuietly(out);
            closeQuietly(in);
        }
    }

    /**
     * Errors while closing are dropped so they cannot replace the exception from the main
     * operation.
     */
    public static void closeQuietly(Closeable closeable) {
        try {
            if(closeable != null){
                closeable.close();
            }
        } catch (Exception e) {
           //skip
        }
    }

    public static void writeString(String content, File file) throws Exception {
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            // getBytes here and toString in readString both use the platform default charset, so
            // the two round-trip on the same device.
            out.write(content.getBytes());
            out.flush();
        }finally {
            closeQuietly(out);
        }
    }

    public static String readString(File file) throws Exception {
        FileInputStream in = null;
        ByteArrayOutputStream out = null;
        try {
            in = new FileInputStream(file);
            out = new ByteArrayOutputStream();
            int read;
            byte[] buffer = new byte[2048];
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer,0, read);
            }
            out.flush();
            return out.toString();
        }finally {
            closeQuietly(out);
            closeQuietly(in);
        }
    }
}
