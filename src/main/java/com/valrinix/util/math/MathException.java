/*
 * Unchecked exception, so callers need not declare it; carries only a message.
 */
package com.valrinix.util.math;

public class MathException
        extends RuntimeException {
    public MathException(String s) {
        super(s);
    }
}
