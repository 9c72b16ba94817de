/*
 * Wraps one read of the owner's file into a byte array as a task whose read2 result is the count
 * returned by the owner's stream read.
 */
package com.valrinix.romulus;

import java.io.IOException;

class ByteArrayReadTask extends OwnedResource {
    final long position;
    final byte[] buffer;
    final FileChannelBuffer owner;

    ByteArrayReadTask(FileChannelBuffer owner, long position, byte[] buffer) {
        super(owner, null);
        this.owner = owner;
        this.position = position;
        this.buffer = buffer;
    }

    public Integer readInto() throws IOException {
        // Moves the owner's shared channel position before reading.
        owner.channel.position(position);
        return FileChannelBuffer.streamOf(owner).read(buffer);
    }

    @Override
    public Object read2() throws IOException {
        return readInto();
    }
}
