/*
 * Unchecked UnsupportedOperationException subtype whose four constructors take nothing, a message,
 * a cause, or both, and hand them to the superclass unchanged.
 */
package com.valrinix.earth.properties;

public class UnsupportedPropertyException extends UnsupportedOperationException {
    public UnsupportedPropertyException() {
    }

    public UnsupportedPropertyException(String message, Throwable cause) {
        super(message, cause);
    }

    public UnsupportedPropertyException(String s) {
        super(s);
    }

    public UnsupportedPropertyException(Throwable cause) {
        super(cause);
    }
}
