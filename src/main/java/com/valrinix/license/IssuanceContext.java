package com.valrinix.license;

/**
 * The outcome a server log line reports (see {@link LogFormatter}).
 */
public enum IssuanceContext {
    SUCCESS,
    /**
     * Only two outcomes; a log line reports either success or failure.
     */
    FAILURE
}
