package com.valrinix.romulus;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * The lines of a text file, read from any offset: the source of the records of a CsvDataSource.
 */
class DieType implements BlockSource {

    private final File file;
    /**
     * Opened lazily by streamOf and kept open until release. Transient, so it is never serialized
     * with the object.
     */
    private transient RandomAccessFile stream;

    DieType(File file) {
        this.file = file;
    }

    @Override
    public Block getEntry(long pos) {
        // Each call makes a new reader at the given byte offset; all of them share this object's
        // one stream.
        return new LineReader(this, pos);
    }

    /** Nothing is buffered for writing; the file is read again from the next opening. */
    @Override
    public void sync() {
        release();
    }

    @Override
    public void release() {
        if (stream != null) {
            try {
                stream.close();
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
            // Cleared so the next streamOf opens the file afresh.
            stream = null;
        }
    }

    static RandomAccessFile streamOf(DieType source) throws IOException {
        if (source.stream == null) {
            source.stream = new RandomAccessFile(source.file, "r");
        }
        return source.stream;
    }
}
