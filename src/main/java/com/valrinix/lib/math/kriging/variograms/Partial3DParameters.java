/*
 * Three-dimensional variogram parameters with the angle fixed at 0, serialisable as a
 * Partial3DParametersMemento. As in the two-dimensional variant, getMin and getMax throw, and
 * getMinValue and getMaxValue reach the superclass values.
 */
package com.valrinix.lib.math.kriging.variograms;

import com.valrinix.util.serialisation.Memento;
import com.valrinix.util.serialisation.MementoProvider;
import com.valrinix.util.serialisation.SerialisationException;

public class Partial3DParameters extends VariogramParameters implements MementoProvider {
	
	public Partial3DParameters(
		VariogramType type, double range, double sill, 
		double scale, boolean hasNugget, boolean hasRange, boolean hasSill
	) {
		// The nugget passed up is always 0.0; this form marks the parameters as fixed, with
		// dimension 3.
		super(type, 0.0, range, sill, scale, hasNugget, hasRange, hasSill, true, 3, "");
	}

	public Partial3DParameters(
		VariogramType type, double range, double sill, 
		double scale, boolean hasNugget, boolean hasRange, boolean hasSill, boolean fixed, String name
	) {
		// Lets the caller choose whether the parameters are fixed and give them a name.
		super(type, 0.0, range, sill, scale, hasNugget, hasRange, hasSill, fixed, 3, name);
	}
	
	public Partial3DParametersMemento toMemento3D() throws SerialisationException {
		return (Partial3DParametersMemento) Memento.getForInstance(this, Partial3DParametersMemento.class);
	}

	
	public double getMinValue() {
		return super.getMin();
	}
	
	/**
	 * Returns the second entry of the values set through setValues, or NaN when none have been
	 * set.
	 */
	public double getMaxValue() {
		return super.getMax();
	}

	@Override
	public double getMin() {
		// Throws so that the bounds are only read through getMinValue and getMaxValue.
		throw new UnsupportedOperationException(messages[1]);
	}
	
	@Override
	public double getMax() {
		throw new UnsupportedOperationException(messages[0]);
	}
	
	
	@Override
	public Memento getMemento() throws SerialisationException {
		return toMemento3D();
	}
		private static String[] messages = {decode(toXorChars("")) ,decode(toXorChars(""))};
	private static char[] toXorChars(String s) {
	    char[] source = ((String)s).toCharArray();
	    if(source.length == 1) {
	    	source[0]^=29;
	    }
	    return source;
	}
		private static String decode(char[] array) {
			for (int i = 0, len2 = array.length; i < len2; ++i) {
				array[i]^=("}[\u001d\u001e\u001d").charAt(i%5);
			}
			return new String((char[])array).intern();
		}
		}
