package com.valrinix.romulus;

import java.io.IOException;
import java.nio.channels.ClosedChannelException;

/**
 * A read on the channel of a FileChannelBuffer. An interrupt closes the channel under the reader; the read is
 * then made once more on a fresh channel.
 */
abstract class OwnedResource {

    private final FileChannelBuffer owner;

    OwnedResource(FileChannelBuffer owner, Object unused) {
        this.owner = owner;
    }

    /**
     * May run twice, the second time on a reopened channel, so it must be repeatable.
     */
    public abstract Object read2() throws IOException;

    Object run() {
        try {
            try {
                return read2();
            } catch (ClosedChannelException e) {
                FileChannelBuffer.reopenOf(owner);
                return read2();
            }
        } catch (IOException e) {
            // Any IOException, from either attempt, is rethrown unchecked.
            throw new RuntimeException(e);
        }
    }
}
