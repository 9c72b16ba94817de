package com.valrinix.romulus.core;

/**
 * Marks the package-level {@link PropertyType} constructor that subclasses call; it carries no value.
 */
final class ConstructorKey {

    /**
     * No instance can be made, so callers outside can pass only null.
     */
    private ConstructorKey() {
    }
}
