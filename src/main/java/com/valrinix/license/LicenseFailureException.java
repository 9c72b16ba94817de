package com.valrinix.license;

public class LicenseFailureException extends Exception {

    /**
     * Constructs an instance with the specified detail message.
     *
     * @param msg the detail message.
     */
    public LicenseFailureException(String msg) {
        super(msg);
    }
}
