package com.valrinix.romulus;

/**
 * Scaling applied to a mapped trace header value: none, the coordinate scalar (SCALCO) or the
 * elevation scalar (SCALEL) of the trace header.
 */
public enum Endianness {
    NONE,
    SCALCO,
    SCALEL;

    /**
     * @return the mode of the given name, case ignored
     * @throws IllegalArgumentException for an unknown name
     */
    public static Endianness get(String name) {
        // Matching ignores case, so "scalco" gives SCALCO; null matches no name and throws.
        for (Endianness e : values()) {
            if (e.name().equalsIgnoreCase(name)) {
                return e;
            }
        }
        throw new IllegalArgumentException(name);
    }
}
