package com.valrinix.earth.medium;

/**
 * A label that can be applied to lithologies.
 */
public interface LithologyLabel extends ResponseSource, Comparable, NamedObject {

    @Override
    public String getName();

}
