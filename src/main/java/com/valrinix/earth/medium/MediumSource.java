package com.valrinix.earth.medium;

/**
 * Lithology model provider.
 */
public interface MediumSource extends LithologyLabel {
    NamedMedium getModel();
}
