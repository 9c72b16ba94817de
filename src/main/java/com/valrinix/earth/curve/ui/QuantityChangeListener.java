/*
 * Callbacks for changes to a quantity's value, its unit, or its lower bound, upper bound and
 * interval.
 */
package com.valrinix.earth.curve.ui;

import org.jscience.physics.quantities.Quantity;

public interface QuantityChangeListener
{
    void onValueChanged(Quantity quantity);
    void onUnitChanged(Quantity quantity);
    void onRangeChanged(Quantity lowerBound, Quantity upperBound, Quantity interval);
}
