/*
 * Wraps one read from the owner's channel into a buffer at an explicit position, rather than the
 * channel's current one, as a task whose read2 result is the returned byte count.
 */
package com.valrinix.romulus;

import java.io.IOException;
import java.nio.ByteBuffer;

class ChannelReadTask extends OwnedResource {
    final ByteBuffer buffer;

    final long position;

    final FileChannelBuffer owner;

    ChannelReadTask(FileChannelBuffer owner, ByteBuffer buffer, long position) {
        super(owner, null);
        this.owner = owner;
        this.buffer = buffer;
        this.position = position;
    }

    public Integer readBuffer() throws IOException {
        return owner.channel.read(buffer, position);
    }

    @Override
    public Object read2() throws IOException {
        return readBuffer();
    }
}
