/*
 * Opens a file through BufferedRandomAccessFile in the given mode, and holds it with a position, a
 * read-only flag and a closed flag.
 */
package com.valrinix.util;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.RandomAccessFile;

final class RandomFileWrapper {
    protected boolean closed;
    long position;
    RandomAccessFile file;
    boolean readOnly;

    public RandomFileWrapper(File raf, String opts) {
        try {
            file = new BufferedRandomAccessFile(raf, opts);
        } catch (FileNotFoundException e) {
            // The checked FileNotFoundException is rethrown unchecked, so callers need no throws
            // clause.
            throw new RuntimeException(e);
        }
    }
}
