/*
 * Checked exception for serialisation failures, wrapping a cause or a message, with one shared
 * static flag.
 */
package com.valrinix.util.serialisation;

public class SerialisationException extends Exception {
    public static boolean suspended;

    public SerialisationException(Throwable cause) {
        super(cause);
    }
    public SerialisationException(String message) {
        super(message);
    }
}
