package com.valrinix.license;

/**
 * Whether a licence is a time-limited trial or a full licence; NULL is the registration form's "not chosen".
 */
public enum LicenseType {
    /**
     * Declared first, so NULL has ordinal 0. Reordering shifts the ordinals of all three
     * constants.
     */
    NULL,
    Trial,
    Full
}
