package com.valrinix.earth.medium;

/**
 * A comparable object that is known by a name.
 */
public interface NamedMedium extends ResponseSource, Comparable {

    /**
     * Gets the name of this instance.
     * 
     * @return the name.
     */
    @Override
    String getName();
}
