package com.valrinix.license;

/**
 * Whether a licence rule ({@link LicenseService}) passed.
 */
public enum ResultCode {
    /**
     * LicenseResult.isValid tests for SUCCESS only, so any code added here would count as invalid.
     */
    SUCCESS,
    FAILURE
}
