/*
 * An unchecked exception whose four constructors each pass their arguments straight to
 * RuntimeException.
 */
package com.valrinix.earth.medium.lithofluid;

public class MediumException extends RuntimeException {
    public MediumException() {
    }

    public MediumException(final String s, final Throwable throwable) {
        super(s, throwable);
    }

    public MediumException(final String s) {
        super(s);
    }

    public MediumException(final Throwable throwable) {
        super(throwable);
    }

}
