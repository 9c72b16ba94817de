/*
 * Reads three files into strings once, in the constructor, and exposes them through public final
 * fields and matching getters. Each text holds only what one read call fills, minus one trailing
 * newline.
 */
package com.valrinix.license.server;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.nio.CharBuffer;

public class FileContents
{
    public final String firstContent;
    public final String secondContent;
    public final String thirdContent;
    
    public FileContents(final File left, final File right, final File tail) throws IOException {
        this.firstContent = readContent(left);
        this.secondContent = readContent(right);
        this.thirdContent = readContent(tail);
    }
    
    public String getFirstContent() {
        return this.firstContent;
    }
    
    public String getSecondContent() {
        return this.secondContent;
    }
    
    public String getThirdContent() {
        return this.thirdContent;
    }
    
    private String readContent(final File file) throws IOException{
        final FileReader reader = new FileReader(file);
        try {
            boolean trailingNewline = false;
            // A single read call fills this 2048-char buffer, so at most 2048 characters are kept.
            // Flip then makes the buffer span only what was read, and an empty file gives an empty
            // string.
            final CharBuffer buf = CharBuffer.allocate(2048);
            reader.read(buf);
            buf.flip();
            // Only one final '\n' is removed: "ab\n\n" becomes "ab\n", and "ab\r\n" becomes
            // "ab\r".
            if (buf.length() > 0 && buf.get(buf.length() - 1) == '\n') {
                trailingNewline = true;
            }
            String result = buf.toString();
            if (trailingNewline) {
                result = result.substring(0, buf.length() - 1);
            }
            return result;
        }
        finally {
            reader.close();
        }
    }
}
