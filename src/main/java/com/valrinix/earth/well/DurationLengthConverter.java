/*
 * Converts between durations and lengths for a Well3 by chaining two piecewise-linear converters
 * taken from the well's depth information. A duration goes back through the inverse of the depth
 * converter, then forward through the time converter; a length takes the mirror path. Every public
 * method first calls ensureLoaded, which caches the converters, their inverses and their units.
 * The bounds are worked out once from the converters' end knots and then kept.
 */
package com.valrinix.earth.well;

import com.valrinix.earth.DepthRange;
import com.valrinix.earth.location.converter.Converter2;
import com.valrinix.earth.location.converter.PiecewiseLinearConverter;
import com.valrinix.earth.location.converter.ValuedPosition;
import com.valrinix.earth.location.core.CoordinateException;
import com.valrinix.earth.location.core.CoordinateFactory;
import com.valrinix.earth.location.core.Dimension2;
import com.valrinix.earth.location.core.SpatialCS;
import com.valrinix.util.serialisation.Memento;
import com.valrinix.util.serialisation.SerialisationException;

import org.jscience.physics.quantities.Duration;
import org.jscience.physics.quantities.Length;
import org.jscience.physics.quantities.Quantity;
import org.jscience.physics.units.Unit;

import java.util.List;

class DurationLengthConverter implements DepthRange {

    private final SpatialCS context;
    private Length minLength;
    private Length maxLength;
    private PiecewiseLinearConverter firstConverter;
    private PiecewiseLinearConverter secondConverter;
    private Converter2 firstTransform;
    private Converter2 secondTransform;
    private Unit lengthUnit;
    private Unit durationUnit;
    final Well3 owner;
	/**
	 * Built once when the class loads, and used as the message of the exception that getMemento
	 * throws.
	 */
	private static String errorMessage = decodeXor(toXorChars(""));

	private DurationLengthConverter(Well3 well3) {
	    owner = well3;
		context = CoordinateFactory.defaultSpace();
	}

	/**
	 * The null check on firstConverter gates all six cached fields, so they are filled together on
	 * the first call and later calls return at once.
	 */
	private void ensureLoaded() {
        if (firstConverter != null) {
            return;
        }
        firstConverter = ((WellData2) Well3.stateOf(owner).get()).depthInfo.getDepthConverter();
        secondConverter = ((WellData2) Well3.stateOf(owner).get()).depthInfo.getTimeConverter();
        firstTransform = firstConverter.inverse();
        secondTransform = secondConverter.inverse();
        // Each unit comes from the first dimension of a converter's input domain. Durations use
        // the depth converter's input unit, and lengths use the time converter's.
        durationUnit = ((Dimension2) firstConverter.getInputDomain().get(0)).getUnit();
        lengthUnit = ((Dimension2) secondConverter.getInputDomain().get(0)).getUnit();
    }

    @Override
    public Length getLowerBound() {
        ensureLoaded();
		// Takes the last knot of each converter, so both knot lists must be non-empty. It uses the
		// smaller of the two values and evaluates the time converter there; for example, last-knot
		// values 120 and 95 give valuesAt(95)[0], which is then cached.
		if (minLength == null) {
            PiecewiseLinearConverter firstConverter1 = firstConverter;
            List firstList = firstConverter1.getKnotList();
            List firstList1 = secondConverter.getKnotList();
            int firstIndex1 = firstList.size();
            ValuedPosition firstRef1 = (ValuedPosition) firstList.get(firstIndex1 - 1);
            int secondIndex = firstList1.size();
            ValuedPosition secondRef = (ValuedPosition) firstList1.get(secondIndex - 1);
            double valuesAt = firstRef1.getValue();
            double upperValue = secondRef.getValue();
            double minValue1 = Math.min(valuesAt, upperValue);
            Unit unit = ((Dimension2) secondConverter.getInputDomain().get(0)).getUnit();
            minLength = (Length) Length.valueOf(secondConverter.valuesAt(minValue1)[0], unit);
		}
		return minLength;
	}

	@Override
	public Length getUpperBound() {
        ensureLoaded();
        // Mirrors getLowerBound but uses the first knot of each list and the larger value:
        // first-knot values 0 and 10 give valuesAt(10)[0]. The result is cached after the first
        // call.
        if (maxLength == null) {
            firstConverter = ((WellData2) Well3.stateOf(owner).get()).depthInfo.getDepthConverter();
            secondConverter = ((WellData2) Well3.stateOf(owner).get()).depthInfo.getTimeConverter();
            double valuesAt = ((ValuedPosition) firstConverter.getKnotList().get(0)).getValue();
            double upperValue = ((ValuedPosition) secondConverter.getKnotList().get(0)).getValue();
            double maxValue1 = Math.max(valuesAt, upperValue);
            Unit unit = ((Dimension2) secondConverter.getInputDomain().get(0)).getUnit();
            maxLength = (Length) Length.valueOf(secondConverter.valuesAt(maxValue1)[0], unit);
        }
		return maxLength;
	}

	@Override
	public Length toLength(Duration duration) throws CoordinateException {
        ensureLoaded();
        double[] temp = new double[1];
        temp[0] = duration.to(durationUnit).getAmount();
        // The one-element array is converted in place, so the output of the inverse step is the
        // input of the forward step.
        firstTransform.convertRange(temp, 0, 1, temp, 0, 1, 1);
        secondConverter.convertRange(temp, 0, 1, temp, 0, 1, 1);
        return (Length) Quantity.valueOf(temp[0], lengthUnit);
    }

	@Override
	public Duration toDuration(Length length) throws CoordinateException {
        ensureLoaded();
        double[] temp = new double[1];
        temp[0] = length.to(lengthUnit).getAmount();
        // The reverse of toLength: the inverse of the time converter runs first, then the depth
        // converter runs forward.
        secondTransform.convertRange(temp, 0, 1, temp, 0, 1, 1);
        firstConverter.convertRange(temp, 0, 1, temp, 0, 1, 1);
        return (Duration) Quantity.valueOf(temp[0], durationUnit);
    }

    @Override
    public Memento getMemento() throws SerialisationException {
        // Instances can never be saved; every call throws a SerialisationException that wraps an
        // IllegalArgumentException.
        throw new SerialisationException(new IllegalArgumentException(errorMessage));
    }

	/**
	 * Package-visible entry point; the token is never read and the call only delegates to the
	 * private constructor.
	 */
	DurationLengthConverter(Well3 well3, ConstructorToken token) {
		this(well3);
	}

	private static char[] toXorChars(String s) {
		char[] chars = s.toCharArray();
		// Only a one-character input is changed here; an input of any other length comes back as
		// its char array, untouched.
		if (chars.length ==  1) {
			chars[0] = (char) (chars[0] ^ 66);
		}
		return chars;
	}

	// Decodes an encoded string constant with a five-character repeating XOR key.
	private static String decodeXor(char[] chars) {
		for (int i = 0; i < chars.length; i++) {
			int key;
			// The key cycles with the index modulo 5, so index 7 takes the case 2 key. Applying
			// XOR with the same key twice restores the original character.
			switch (i % 5) {
				case 0:
					key = 65;
					break;
				case 1:
					key = 29;
					break;
				case 2:
					key = 37;
					break;
				case 3:
					key = 15;
					break;
				default:
					key = 66;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}
}
