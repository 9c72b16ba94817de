package com.valrinix.earth.curve;

import com.valrinix.earth.well.identifiers.Mnemonic;
import com.valrinix.util.EventSource;

import java.util.List;

import org.jscience.physics.quantities.Quantity;
import org.jscience.physics.units.Unit;

/**
 * A curve group is a collection of curves.
 */
public interface CurveGroup extends EventSource {
	List getCurves();

	/**
	 * @param mnemonic
	 * @return the curve matching the given mnemonic.
	 */
	Curve getCurveByMnemonic(final Mnemonic mnemonic);

	/**
	 * 
	 * @return the unit interpreted by all curves within this group.
	 */
	Unit getUnit();

	public String getName();

	/**
	 * Add a curve with the specified properties.
	 *
	 * @param mnemonic the mnemonic to assign to the curve
	 */
	public Curve addCurve(final Mnemonic mnemonic, final Quantity unit);
}
