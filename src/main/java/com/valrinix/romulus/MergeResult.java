package com.valrinix.romulus;

/**
 * Outcome of checking a file against its recorded fingerprint: unchanged, changed only in its
 * modification time (content equal), or changed.
 */
public enum MergeResult {
    OK,
    /**
     * Content matches, so only the stored modification time needs updating.
     */
    OKBUTUPDATELASTMODIFIED,
    FAIL
}
