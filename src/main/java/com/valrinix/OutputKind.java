package com.valrinix;

/**
 * Which settings an output takes: the default output settings or its data source's own.
 */
public enum OutputKind {
    /**
     * The only constant, so a value of this type is either it or null.
     */
    Default
}
