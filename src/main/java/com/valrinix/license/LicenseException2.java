/*
 * An exception carrying an ErrorCode plus either a detail string or a cause; when built from a
 * cause, detail is null and no message is set.
 */
package com.valrinix.license;

/**
 * Wrapper for error codes.
 */
public class LicenseException2 extends Exception {

    public final ErrorCode errorCode;

    public final String detail;

    public LicenseException2( ErrorCode errorCode, String detail ) {
        this.errorCode = errorCode;
        this.detail = detail;
    }

    public LicenseException2( ErrorCode errorCode, Throwable cause ) {
        super( cause );
        this.errorCode = errorCode;
        this.detail = null;
    }
}
