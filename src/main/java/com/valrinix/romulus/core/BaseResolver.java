package com.valrinix.romulus.core;

import com.valrinix.util.math.IntSequence;

import java.io.Serializable;

public abstract class BaseResolver implements RowFilter2, Serializable {
    public static boolean singleResult = false;

    protected BaseResolver() {}

    /**
     * Resolve a key specified in configuration to a sequence of indices
     * @param token key to resolve
     * @param registry repository of known headers
     *
     * @return sequence of indices
     */
    public abstract IntSequence resolve(HeaderToken token, HeaderRegistry registry);
}
