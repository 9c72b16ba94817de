package com.valrinix.earth.curve;

import com.valrinix.experimental.interpolation.CurveProvider;
import com.valrinix.experimental.sample.Grid2D;
import com.valrinix.romulus.core.ResultRow;
import com.valrinix.util.EventSource;
import com.valrinix.util.math.ParametricCurve;

import org.jscience.physics.quantities.Quantity;
import org.jscience.physics.units.Unit;

/**
 * A curve is some property Y defined against some parametric axis.
 */
public interface Curve extends CurveData, EventSource {

	public ParametricCurve getScale();

	public double getDepth(int i);

	public Quantity getDisplayQuantity(int i);

	/**
	 * Get the unit of the Y parameter.
	 * 
	 * @return the unit of measurement.
	 */
	public Unit getDisplayUnit();

	/** Get the index that the supplied sample is closest to.
	 * 
	 * @param sample
	 *            a sample in axis units.
	 * @return the index
	 */
	public int indexOf(Quantity sample);

	public ResultRow getDataSet();

	public Curve getSubCurve(int restrict);

	/** Get the mnemonic (shortcut name) for this curve.
	 * 
	 * @return the mnemonic.
	 */
	public com.valrinix.earth.well.identifiers.Mnemonic getMnemonic();

	public void setMnemonic(com.valrinix.earth.well.identifiers.Mnemonic mnemonic);

	public Grid2D getSampleMapping(final CurveProvider model);

}
