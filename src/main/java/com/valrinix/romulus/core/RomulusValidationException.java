/*
 * ValidationException subtype for this package that only passes its message to the parent.
 */
package com.valrinix.romulus.core;

import com.valrinix.util.ValidationException;

public class RomulusValidationException extends ValidationException {

    public RomulusValidationException(String msg) {
        super(msg);
    }
}
