/*
 * Adds nothing to RandomAccessFile; construction throws FileNotFoundException when the file cannot
 * be opened in the given mode.
 */
package com.youku.service.download;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.RandomAccessFile;

/**
 * The file of one downloaded segment, written at the segment's resume position.
 */
public class SegmentFile extends RandomAccessFile {
    public SegmentFile(File file, String mode) throws FileNotFoundException {
        super(file, mode);
    }
}
