package com.valrinix.earth.well;

import com.valrinix.earth.QuantityProvider;
import com.valrinix.earth.location.converter.PiecewiseLinearConverter;
import com.valrinix.earth.location.core.Dimension2;

import org.jscience.physics.quantities.Length;
import org.jscience.physics.quantities.Quantity;

/**
 * The well's measured depth (MD) to vertical depth (TVD) converter: the depth a depth-sampled curve of the well
 * starts at (Well3.roundDepth), through the MD-TVD converter of the well's deviation (WellLocator.getDepthConverter).
 */
class WellDepthConverter implements QuantityProvider {

    final Well3 owner;
    private PiecewiseLinearConverter converter;

    WellDepthConverter(Well3 well3, ConstructorToken token) {
        owner = well3;
    }

    @Override
    public Quantity roundTo(Quantity value) {
        // Fetched on first call and kept; a later change to the well's deviation is not picked up.
        if (converter == null) {
            converter = ((WellData2) Well3.stateOf(owner).get()).depthInfo.getDepthConverter();
        }
        // The value must be a Length, or the cast fails. Only the first value of valuesAt is
        // returned.
        double depth = ((Length) value).to(Dimension2.DEPTH.getUnit()).getAmount();
        return Quantity.valueOf(converter.valuesAt(depth)[0], Dimension2.DEPTH.getUnit());
    }
}
