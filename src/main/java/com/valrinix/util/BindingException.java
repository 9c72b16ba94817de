/*
 * An unchecked exception for binding failures, with the four usual RuntimeException constructors:
 * none, a message, a cause, or a message with a cause.
 */
package com.valrinix.util;

public class BindingException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    public BindingException() {
        super();
    }

    public BindingException(String arg0, Throwable arg1) {
        super(arg0, arg1);
    }

    public BindingException(String message) {
        super(message);
    }

    public BindingException(Throwable cause) {
        super(cause);
    }
}
