/*
 * Adds upper and lower depth bounds, as Length values, to TimeDepthConverter.
 */
package com.valrinix.earth;

import org.jscience.physics.quantities.Length;

public interface DepthRange
    extends com.valrinix.earth.location.core.TimeDepthConverter
{
    Length getUpperBound();

    Length getLowerBound();
}
