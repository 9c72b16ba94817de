/*
 * Unchecked UnsupportedOperationException subtype whose three constructors pass a message, a
 * cause, or both straight to the superclass.
 */
package com.valrinix.earth.properties;

public class UnsupportedDataException extends UnsupportedOperationException {
    public UnsupportedDataException(String message) {
        super(message);
    }

    public UnsupportedDataException(Throwable cause) {
        super(cause);
    }

    public UnsupportedDataException(String message, Throwable cause) {
        super(message, cause);
    }
}
