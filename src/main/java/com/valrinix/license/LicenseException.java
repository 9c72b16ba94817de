package com.valrinix.license;

/**
 * Thrown when a licence cannot be stored, read, parsed or checked.
 */
public class LicenseException extends RuntimeException {

    /** Set in debug runs: the store then goes on past failures it would otherwise stop at. */
    public static boolean debugMode;

    private final ErrorCode2 code;

    public LicenseException(String message) {
        this(null, message, null);
    }

    public LicenseException(Throwable cause) {
        // A null cause gives a null message rather than failing.
        this(null, cause == null ? null : cause.getMessage(), cause);
    }

    public LicenseException(String message, Throwable cause) {
        this(null, message, cause);
    }

    public LicenseException(ErrorCode2 code, String message) {
        this(code, message, null);
    }

    public LicenseException(ErrorCode2 code, String message, Throwable cause) {
        super(message, cause);
        this.code = code;
    }

    public ErrorCode2 getCode() {
        return code;
    }

    /** The message for display: the code (where there is one), the message and the cause's message. */
    public String formatMessage() {
        StringBuilder text = new StringBuilder();
        if (code != null) {
            text.append(code).append(": ");
        }
        text.append(getMessage());
        if (getCause() != null && getCause().getMessage() != null && !getCause().getMessage().equals(getMessage())) {
            text.append(" (").append(getCause().getMessage()).append(')');
        }
        return text.toString();
    }
}
