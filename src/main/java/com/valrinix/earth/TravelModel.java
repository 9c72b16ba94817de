/*
 * Converts between travel time and depth through a QuantityFitter built on a list interpolator,
 * linear by default. setPair feeds time-depth samples, toLength evaluates the fit at a time, and
 * toDuration evaluates it back from a depth. The bounds come from the fitter's average and
 * maximum, and saving a memento is unsupported.
 */
package com.valrinix.earth;

import com.valrinix.earth.location.core.CoordinateException;
import com.valrinix.lib.math.LinearInterpolator;
import com.valrinix.lib.math.ListInterpolator;
import com.valrinix.lib.math.QuantityFitter;
import com.valrinix.util.serialisation.Memento;
import com.valrinix.util.serialisation.SerialisationException;

import org.apache.commons.lang.NotImplementedException;
import org.jscience.physics.quantities.Duration;
import org.jscience.physics.quantities.Length;

/**
 * Converts between travel time and depth using an interpolated model.
 */
public class TravelModel implements DepthRange {
	private final QuantityFitter model;

	public TravelModel() {
		this(new LinearInterpolator());
	}

	public TravelModel(ListInterpolator base) {
		model = new QuantityFitter(base);
	}

	public void setFlag(boolean ok) {
		// Forwards the flag to the fitter's setUnitsLocked.
		model.setUnitsLocked(ok);
	}

	public void setPair(Duration time, Length depth) {
		// Each pair becomes one sample, and conversions use the samples added up to that point.
		model.addSample(time, depth);
	}

	/**
	 * Convert a travel time to a depth using the model.
	 */
	@Override
	public Length toLength(Duration td) throws CoordinateException {
		// The time is wrapped in a one-element array for evaluate.
		return (Length) model.evaluate(new Duration[] {td});
	}

	@Override
	public Duration toDuration(Length cd) throws CoordinateException {
		return (Duration) model.evaluateQuantity(cd);
	}

	@Override
	public Length getUpperBound() {
		// The upper bound is the fitter's average, while the lower bound below is its maximum.
		return (Length) model.getAverage();
	}

	@Override
	public Length getLowerBound() {
		return (Length) model.getMaximum();
	}

	double[][] getValues() {
		return model.getData();
	}

	@Override
	public Memento getMemento() throws SerialisationException {
		// Always throws NotImplementedException, so this model cannot be saved through a memento.
		throw new NotImplementedException(label);
	}

	private static String label = xorDecode(xorChars(""));

	private static char[] xorChars(String s) {
		char[] chars = s.toCharArray();
		char key = (char) (0x45);
		if (chars.length == 1) {
			chars[0] ^= key;
		}
		return chars;
	}

	private static String xorDecode(char[] chars) {
		for (int i = 0, len = chars.length; len > i; i++) {
			chars[i] = (char) (chars[i] ^ (char) ((i % 5 == 0 ? (char) (0x5a) : i % 5 == 1 ? (char) (0x6b) : i % 5 == 2 ? (char) (0x5f) : i % 5 == 3 ? (char) (0x2d) : (char) (0x45))));
		}
		return String.valueOf(chars).intern();
	}
}
