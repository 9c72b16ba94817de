/*
 * Converts a sampled grid to the unit of the target converter, as a two-argument function taking
 * the grid first and its current unit second.
 */
package com.valrinix.earth.well.curve;

import com.valrinix.experimental.sample.Grid2D;

import fj.F2;

import org.jscience.physics.units.Converter;
import org.jscience.physics.units.Unit;

/**
 * Curve converting function.
 */
class UnitConvertingFunction implements F2 {
	
	final UnitConverter2 target;

	UnitConvertingFunction(UnitConverter2 target) {
		this.target = target;
	}
	
	public Grid2D convertSample(Grid2D original, Unit unit) {
		// Equal units return the same grid; otherwise a scaled curve wraps the original.
		if (target.unit.equals(unit)) {
			return original;
		} else {
			Converter converter = unit.getConverterTo(target.unit);
			return new ScaledLogCurve(this, original.getBase(), original.getCodomain(), converter, original);
		}
	}

	/**
	 * @see fj.F2#f(java.lang.Object, java.lang.Object)
	 */
	@Override
	public Object f(Object b, Object a) {
		return convertSample((Grid2D)b, (Unit)a);
	}

}
