/*
 * Maps values on an axis to fractions of its range and back, either linearly or logarithmically
 * depending on the current scale type. The range and the scale type are read anew on every call,
 * and the transform observable fires when either source changes.
 */
package com.valrinix.viz;

import com.valrinix.experimental.interpolation.CurveProvider;
import com.valrinix.experimental.interpolation.Transformation;
import com.valrinix.util.ChainedObservable;
import com.valrinix.util.ChangeSource;
import com.valrinix.util.ConstantProperty;
import com.valrinix.util.ObservableValue;
import com.valrinix.util.Range2;
import com.valrinix.util.ValueSource;

public class AxisScale2 {
	private static final ConstantProperty LINEAR_SCALE= ConstantProperty.of(ScaleType.Linear);

	public final ChainedObservable transform= new ChainedObservable(new ChangeSource[0]);

	public final ObservableValue range;
	public final ValueSource scaleType;

	public AxisScale2(final ObservableValue range, final ValueSource scaleType) {
		this.range= range;
		this.scaleType= scaleType;
		// Both sources feed transform, so listeners on it hear of range and scale changes;
		// scaleType must also be a ChangeSource or this cast throws.
		transform.attachAll(new ChangeSource[] {range, (ChangeSource) scaleType});
	}

	public AxisScale2(final double minimum, final double maximum, final ValueSource scale) {
		this(ObservableValue.ofValue(new Range2(minimum, maximum)), scale);
	}

	public AxisScale2(final ObservableValue range) {
		this(range, LINEAR_SCALE);
	}

	public double toFraction(final double value) {
		final Range2 range= (Range2) this.range.getValue();

		switch ((ScaleType) scaleType.getValue()) {
			case Linear: {
				return range.toFraction(value);
			}
			case Log: {
				// Zero and negative values have no logarithm, so they map to NaN. The lower bound
				// is raised to at least 0.1 before its log is taken; for range 1..100 and value 10
				// the result is (ln10 - 0)/(ln100 - 0) = 0.5.
				if (value <= 0) return Double.NaN;
				final double m= Math.log(Math.max(0.1d, range.getMin()));
				final double M= Math.log(range.getMax());
				final double x= Math.log(value);

				return (x - m)/(M - m);
			}
			default: {
				throw new IllegalArgumentException();
			}
		}
	}

	public double fromFraction(final double fraction) {
		final Range2 range= (Range2) this.range.getValue();

		switch ((ScaleType) scaleType.getValue()) {
			case Linear: {
				return range.fromFraction(fraction);
			}
			case Log: {
				// Geometric interpolation from the minimum as stored, without the 0.1 floor: for
				// range 1..100, fraction 0.5 gives 1*100^0.5 = 10.
				return range.getMin()*Math.pow(range.getMax()/range.getMin(), fraction);
			}
			default: {
				throw new IllegalArgumentException();
			}
		}
	}

	public Range2 getRange() {
		return (Range2) range.getValue();
	}

	public Transformation createRenderer(final CurveProvider x, final CurveProvider y, final int mode, final double dislocation, boolean clip) {
		// The curve providers are passed to AxisMapping twice, the second time in y, x order.
		return new AxisMapping(this, x, y, mode, dislocation, clip, y, x);
	}
}
