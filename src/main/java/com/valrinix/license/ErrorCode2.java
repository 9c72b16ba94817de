package com.valrinix.license;

/**
 * Kinds of failure of the local licence store.
 */
public enum ErrorCode2 {
    /**
     * The only constant, so every store failure carries this kind.
     */
    DATABASE_FAILURE
}
