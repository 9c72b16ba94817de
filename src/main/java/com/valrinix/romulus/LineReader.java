/*
 * Reads lines one at a time by seeking the reader's stream to a remembered offset before each
 * read.
 */
package com.valrinix.romulus;

import java.io.IOException;

class LineReader implements Block {
    final DieType reader;

    private long nextOffset;

    private long lineStart;

    public LineReader(DieType reader, long offset) {
        this.reader = reader;
        // lineStart stays 0 until the first readLine2 call.
        this.lineStart = 0;
        this.nextOffset = offset;
    }

    @Override
    public long getLineStart() {
        return lineStart;
    }

    @Override
    public CharSequence readLine2() {
        try {
            lineStart = nextOffset;
            DieType.streamOf(reader).seek(lineStart);
            String line = DieType.streamOf(reader).readLine();
            // At end of input nextOffset is left unchanged, so later calls seek to that same
            // offset again.
            if (line != null) {
                nextOffset = DieType.streamOf(reader).getFilePointer();
            }
            return line;
        } catch (IOException e) {
            // IOException is rethrown unchecked because the Block methods declare none.
            throw new RuntimeException(e);
        }
    }
}
