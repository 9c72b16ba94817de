/*
 * Scalar function of a coordinate with a display name that can also supply a memento for
 * serialisation.
 */
package com.valrinix.earth.properties.process.math;

import com.valrinix.earth.location.core.Coordinate;
import com.valrinix.util.serialisation.MementoProvider;

public interface LocationFunction extends MementoProvider {

    public double evaluate(Coordinate coordinate);

    public String getName();

}
