/*
 * Wraps a well interval as a named value: subclasses supply a quantity and a target unit, and the
 * amount is read after converting between them.
 */
package com.valrinix.earth.curve.ui;

import com.valrinix.earth.well.WellInterval;

import org.jscience.physics.quantities.Quantity;
import org.jscience.physics.units.Unit;

public abstract class QuantityValue {

	protected WellInterval source;
	
	public QuantityValue(WellInterval source) {
		this.source = source;
	}
	
	/**
	 * Converts to the subclass's target unit first, so the returned number is in that unit.
	 */
	public double getConvertedAmount() {
		return this.getQuantity().to(this.getTargetUnit()).getAmount();
	}
	
	protected abstract Quantity getQuantity();

	protected abstract Unit getTargetUnit();

	public String getName() {
		return source.getName();
	}
}
