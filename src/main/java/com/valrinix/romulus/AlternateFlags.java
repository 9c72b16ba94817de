package com.valrinix.romulus;

import com.valrinix.romulus.core.HeaderRegistry;

/**
 * Header layout of SU16VS files: the trace headers sit where the standard layout puts them (only the samples
 * differ), held as a registry of its own so writers can tell the two formats apart.
 */
public final class AlternateFlags {

    /**
     * This is a separate StandardLayout instance, so comparing a registry with INSTANCE by
     * identity picks out this layout.
     */
    public static final HeaderRegistry INSTANCE = new StandardLayout();

    /**
     * The class has no instances; only INSTANCE is used.
     */
    private AlternateFlags() {
    }
}
