/*
 * Sends each record buffer, from its start, to the stream carried by the options, through a
 * channel wrapped around that stream.
 */
package com.valrinix.romulus;

import com.valrinix.romulus.core.StreamWrapper;
import com.valrinix.util.ExceptionHandler;

import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.channels.Channels;
import java.nio.channels.WritableByteChannel;

/**
 * Writes the record buffers to the output stream of the options, as FileBufferSink writes them to a file.
 */
public class OutputStreamSink extends AbstractBufferSink {

    private final OutputStream stream;
    private final WritableByteChannel channel;

    public OutputStreamSink(StreamWrapper options) {
        super(options);
        // Wraps in a buffer only when the options ask for it, so unbuffered writes reach the
        // stream at once.
        this.stream = options.isBuffered() ? new BufferedOutputStream(options.getStream()) : options.getStream();
        this.channel = Channels.newChannel(stream);
    }

    @Override
    protected void writeBuffer(ByteBuffer buffer) {
        try {
            // Rewinding sends the buffer from byte 0 up to its limit, even if it was read or
            // written before.
            buffer.position(0);
            channel.write(buffer);
        } catch (IOException e) {
            ExceptionHandler.rethrowUnchecked(e);
        }
    }

    @Override
    public void close() {
        try {
            // Only flushes buffered bytes; the stream from the options is not closed here.
            stream.flush();
        } catch (IOException e) {
            ExceptionHandler.rethrowUnchecked(e);
        }
    }
}
