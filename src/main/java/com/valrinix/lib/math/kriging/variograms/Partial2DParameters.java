/*
 * Two-dimensional variogram parameters that can be serialised as a Partial2DParametersMemento. The
 * inherited getMin and getMax are blocked with exceptions, so callers read the stored bounds
 * through getMinValue and getMaxValue instead.
 */
package com.valrinix.lib.math.kriging.variograms;

import com.valrinix.util.serialisation.Memento;
import com.valrinix.util.serialisation.MementoProvider;
import com.valrinix.util.serialisation.SerialisationException;

public class Partial2DParameters extends VariogramParameters implements MementoProvider {
	
	public Partial2DParameters(
		VariogramType type, double angle, double range, double sill, 
		double nugget, boolean equalRange, boolean levelSill
	) {
		// Uses the nine-argument superclass constructor, which marks the parameters as fixed; the
		// dimension is 2 and the last flag is always false.
		super(type, angle, range, sill, nugget, equalRange, levelSill, false, 2);
	}
	
	public Partial2DParametersMemento toMemento2D() throws SerialisationException {
		return (Partial2DParametersMemento) Memento.getForInstance(this, Partial2DParametersMemento.class);
	}
	
	/**
	 * Returns the first entry of the values set through setValues, or NaN when none have been set.
	 */
	public double getMinValue() {
		return super.getMin();
	}
	
	public double getMaxValue() {
		return super.getMax();
	}

	@Override
	public double getMin() {
		throw new UnsupportedOperationException(messages[0]);
	}
	
	@Override
	public double getMax() {
		throw new UnsupportedOperationException(messages[1]);
	}
	
	
	@Override
	public Memento getMemento() throws SerialisationException {
		return toMemento2D();
	}
		/**
		 * The exception messages are built once, when the class is initialised.
		 */
		private static String[] messages = {decode(toXorChars("")) ,decode(toXorChars(""))};
	private static char[] toXorChars(String s) {
	    char[] source = ((String)s).toCharArray();
	    if(source.length == 1) {
	    	source[0]^=58;
	    }
	    return source;
	}
		private static String decode(char[] array) {
			for (int i = 0, len2 = array.length; i < len2; ++i) {
				array[i]^=("iP\22\33:").charAt(i%5);
			}
			return new String((char[])array).intern();
		}
		}
