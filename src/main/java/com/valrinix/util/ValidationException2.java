/*
 * Checked exception that carries a list of validation messages alongside the usual message.
 */
package com.valrinix.util;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringUtils;

public class ValidationException2
    extends Exception {

    public ValidationException2(String message) {

        super(message);

        // The field initialiser has already made a one-slot list, so this constructor just adds to
        // it.
        messages.add(message);
    }

    public ValidationException2(String message, Throwable cause) {

        super(message, cause);

        messages.add(message);
    }

    public ValidationException2(Exception ex) {

        super(ex);

        // The cause's message may be null, and is added as it is.
        messages.add(ex.getMessage());
    }

    public ValidationException2(List messages) {

        // Messages are joined one per line, so ["a", "b"] gives a and b on two lines; the caller's
        // list itself becomes the message list.
        super(StringUtils.join(messages.iterator(), "\n"));

        this.messages = messages;
    }

    /**
     * Gets the messages representing the errors.
     * @return List of Strings
     */
    public List getMessages() {

        return this.messages;
    }

    /**
     * The serialisation version id.
     */
    private static final long serialVersionUID = 1L;

    /**
     * The validation error messages.
     */
    private List messages = new ArrayList(1);
}
