package com.valrinix.experimental.horizon;

import com.valrinix.util.ui.MessageList;

import java.io.IOException;

/**
 * Object deserializer interface.
 */
public interface Deserializer {
    /**
     * Deserializes an object.
     *
     * @param reporter list of messages.
     * @return the deserialized object.
     * @throws IOException if reading fails.
     */
    Object deserialize(final MessageList reporter) throws IOException;
}
