/*
 * Unchecked exception that carries a text message and no cause.
 */
package com.valrinix.romulus;

public class SegyException extends RuntimeException {

    public SegyException(String message) {
        super(message);
    }
}
