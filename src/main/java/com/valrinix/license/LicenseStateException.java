/*
 * Checked exception type that carries an optional detail message.
 */
package com.valrinix.license;

public class LicenseStateException extends Exception {

    public LicenseStateException() {
    }

    public LicenseStateException(String msg) {
        super(msg);
    }
}
