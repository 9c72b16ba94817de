/*
 * Unchecked exception whose four constructors pass any message and cause straight to
 * RuntimeException, so throwing it needs no throws clause.
 */
package com.valrinix.util.fileio;

public class CommandException extends RuntimeException {
    
    public CommandException() {
    }
    
    public CommandException(final String message, final Throwable cause) {
        super(message, cause);
    }
    
    public CommandException(final String message) {
        super(message);
    }
    
    public CommandException(final Throwable t) {
        super(t);
    }
}
