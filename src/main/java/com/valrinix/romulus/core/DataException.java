package com.valrinix.romulus.core;

/**
 * Exception thrown to indicate that some data processing operation failed.
 */
public class DataException extends RuntimeException {

    /**
     * Calls upon a super constructor given the message.
     *
     * @param input the message of the exception.
     */
    public DataException(String input) {
        super(input);
    }
}
