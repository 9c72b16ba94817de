/*
 * Writes record buffers to a file through the FileChannel of a FileOutputStream. The constructor
 * creates the file if it is missing, logs a failure at SEVERE and rethrows it as an IOException
 * whose message combines two table strings, the file and the cause. The stream and channel stay
 * open until close.
 */
package com.valrinix.romulus;

import com.valrinix.romulus.core.ResetAction;
import com.valrinix.util.ExceptionHandler;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.util.logging.Level;
import java.util.logging.Logger;

public class FileBufferSink extends AbstractBufferSink {

    /**
     * Obtained from the stream, so writing through it writes the same file descriptor.
     */
    protected FileChannel channel;
    private FileOutputStream stream;
    private static Logger log = Logger.getLogger(FileBufferSink.class.getName());
    private static String[] encodedStrings = {
        xorString(xorChars("")),
        xorString(xorChars(""))
    };

    public FileBufferSink(ResetAction file) throws IOException {
        super(file);
        File f = file.getFile();
        try {
            if (!f.exists()) {
                f.createNewFile();
            }
        } catch (IOException e) {
            log.log(Level.SEVERE, encodedStrings[0] + f, e);
            // The new IOException carries only the cause's message; the original exception is kept
            // in the log entry.
            throw new IOException(encodedStrings[0] + f + encodedStrings[1] + e.getMessage());
        }

        // The second argument is FileOutputStream's append flag: when isReadOnly() returns true,
        // bytes go after the existing content; otherwise the file is truncated on opening.
        this.stream = new FileOutputStream(f, file.isReadOnly());
        this.channel = stream.getChannel();
    }

    @Override
    protected void writeBuffer(ByteBuffer buffer) {

        try {
            // Rewinding to 0 writes the buffer from its start up to its limit, whatever position
            // an earlier read left it at.
            buffer.position(0);
            channel.write(buffer);
        } catch (IOException e) {
            // IOException is passed to ExceptionHandler.rethrowUnchecked, so writeBuffer declares
            // no checked exception.
            ExceptionHandler.rethrowUnchecked(e);
        }
    }

    @Override
    public void close() {
        try {
            // Closing a FileOutputStream also closes its channel, so the channel close that
            // follows has no further effect.
            this.stream.close();
            this.channel.close();
        } catch (IOException e) {
            ExceptionHandler.rethrowUnchecked(e);
        }
    }

    private static char[] xorChars(String input) {
        char[] chars = input.toCharArray();

        if (chars.length == 1) {
            chars[0] ^= 73;
        }

        return chars;
    }

    private static String xorString(char[] chars) {
        for (int i = 0, len = chars.length; i < len; ++i) {
            chars[i] = (char) (chars[i] ^ ((((i % 5) == 0) ? 55 : (((i % 5) == 1) ? 110 : (((i % 5) == 2) ? 28 : (((i % 5)
                    == 3) ? 51 : 73))))));
        }

        return new String(chars).intern();
    }
}
