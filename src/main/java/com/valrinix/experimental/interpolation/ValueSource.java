package com.valrinix.experimental.interpolation;

/**
 * Converts value objects to float or double, alongside a CurveProvider.
 */
public interface ValueSource {
    CurveProvider getProvider();

    float toFloat(Object object);

    double toDouble(Object object);
}
