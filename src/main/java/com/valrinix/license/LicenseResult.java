package com.valrinix.license;

/**
 * The outcome of a licence rule: its code and, on failure, the reason to show.
 */
public class LicenseResult {

    private final ResultCode code;
    private final String message;

    public LicenseResult(ResultCode code, String message) {
        this.code = code;
        this.message = message;
    }

    /**
     * Only SUCCESS counts as valid. A null code is neither valid nor a failure, although
     * isInvalid() still returns true.
     */
    public boolean isValid() {
        return code == ResultCode.SUCCESS;
    }

    public boolean isInvalid() {
        return !isValid();
    }

    public boolean isFailure() {
        return code == ResultCode.FAILURE;
    }

    @Override
    public String toString() {
        // Returns the message as given, which may be null.
        return message;
    }
}
