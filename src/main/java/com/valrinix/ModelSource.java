package com.valrinix;

/**
 * Where a data set's wavelets and models come from: a well, a volume or a file.
 */
public enum ModelSource {
    /**
     * Three constants, so a switch on this type needs a branch for each.
     */
    Well,
    Volume,
    File
}
