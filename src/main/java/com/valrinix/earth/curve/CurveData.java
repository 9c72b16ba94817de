package com.valrinix.earth.curve;

import com.valrinix.util.math.Range2;

import java.io.Serializable;

import org.jscience.physics.quantities.Quantity;
import org.jscience.physics.units.Unit;

/**
 * A generic data model for scalar data against some axes.
 */
public interface CurveData extends Serializable {
	/**
	 * Get the value of the ith sample as a quantity.
	 * 
	 * @param i
	 *            the index to query
	 * @return the value of the sample
	 */
	public Quantity getQuantity(int i);

	/**
	 * Set all the values in the curve.
	 * 
	 * @param dataValues
	 *            The values to be displayed for the curve
	 */
	public void setValues(double[] dataValues);

	public double getValue(int i);

	/**
	 * Read the value of the ith sample in some unit.
	 * 
	 * @param i
	 *            the index to query
	 * @param target
	 *            The requested unit
	 * @return the value of the sample in the requested unit
	 */
	public double getValueIn(int i, Unit target);

	public Unit getUnit();

	/**
	 * Set the measured units.
	 * 
	 * @param target
	 */
	public void setUnit(Unit target);

	/**
	 * Set the value of the ith sample in the current value unit.
	 * 
	 * @param i
	 *            the index of the value
	 * @param step
	 *            the value itself
	 */
	public void setValue(int i, double step);

	public int getSize();

	public double[] getValues();

	/** Get access to the underlying sample range (and unit) information.
	 * 
	 * @return the sample range.
	 */
	public Range2 getAxis();

	/**
	 * Direct access to the sample locations.
	 */
	public double[] getSamples();
}
