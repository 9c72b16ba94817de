/*
 * Supplies the shared behaviour of an evenly spaced axis: mapping a value to a sample index
 * (clamped, or -1 when outside), slicing by index or by value window, conversion to another
 * coordinate system, and value-based equality and hashing. Most lookups rest on normalizeDouble,
 * which turns a coordinate into a fractional count of steps from the start. The index, rescale,
 * offset, ceilIndex and floorIndex methods all build on that count. Slicing returns this for a
 * whole-axis request and a SubSeries view otherwise. Message formats and the public pattern are
 * rebuilt from string constants in the static initializer when the class loads.
 */
package com.valrinix.experimental.sample;

import com.valrinix.util.Range2;
import com.valrinix.experimental.interpolation.CurveProvider;
import com.valrinix.experimental.interpolation.Units;
import com.valrinix.util.TextFormats;
import com.valrinix.util.math.MathUtil;

import java.util.regex.Pattern;

import javax.measure.converter.UnitConverter;

import org.apache.commons.lang.builder.HashCodeBuilder;

/**
 * An abstract implementation of the core methods of {@link Series}
 * including range testing, slicing and equality checking.
 */
public abstract class AbstractAxis extends AbstractSampleRange implements Series {

	/**
	 * Cached hash code; zero stands for not yet computed, so an axis whose real hash is zero
	 * recomputes it on every call.
	 */
	private int hash;
	private static final String patternText = decodeString(toCharBuffer("")); //$NON-NLS-1$
	private static String[] formats;
	
	/**
	 * Return a series with coordinate system {@code cs}, and all values mapped onto it
	 */
	public static Series convertTo(Series series, CurveProvider cs)  {
	    // Reference comparison, so an equal but distinct coordinate system object still takes the
	    // conversion path.
	    if (series.getCoordinateSystem() == cs) {
	    	return series;
	    } else {
			UnitConverter conv = Units.converterBetween(series.getCoordinateSystem(), cs);
			if (conv == null) {
				// No converter exists between the two systems; formats[1] is filled with the
				// source system, the series and the target system.
				throw new IllegalArgumentException(String.format(formats[1], series.getCoordinateSystem(), series, cs));
			} else {
				// Only the two end points are converted and the sample count is kept, so the step
				// of the new regular axis follows from the converted span.
				return RegularAxis.ofRange(cs, conv.convert(series.getStart()), 
		    			conv.convert(series.getEnd()), series.size());
			}
	    }
	}

	public AbstractAxis(CurveProvider cs) {
		super(cs);
	}
		
	@Override
	public float normalizeFloat(float value) {
		return (value - this.getFloatStart()) / this.getFloatSpan();
	}

	@Override
	public double normalizeDouble(double value) {
		// Counts steps from the start: with start 10 and step 2, the value 15 gives 2.5; with
		// start 10 and step -2, the value 6 gives 2.
		return (value - getStart()) / getStep();
	}

	@Override
	public int doubleIndexClamped(double value) {
		int index = (int) MathUtil.floorValue(normalizeDouble(value));
		
		// Clamps to the first or last sample: with five samples, an index of -3 gives 0 and 7
		// gives 4.
		if (index < 0) {
			return 0;
		} else if (index >= size()) {
			return size() - 1;
		} else {
			return index;
		}
	}

	@Override
	public int floatIndexClamped(float value) {
		int index = MathUtil.floorFloat(normalizeFloat(value));
		
		if (index < 0) {
			return 0;
		} else if (index >= size()) {
			return size() - 1;
		} else {
			return index;
		}
	}

	@Override
	public int indexIfInsideDouble(double value) {
		int index = (int) MathUtil.floorValue(normalizeDouble(value));
		// Unlike the clamped form, any index outside [0, size) yields -1 rather than an edge
		// index.
		return index >= 0 && index < size() ? index : -1;
	}

	@Override
	public int indexIfInsideFloat(float value) {
		int index = MathUtil.floorFloat(normalizeFloat(value));
		return index >= 0 && index < size() ? index : -1;
	}

	@Override
	public LinearAxis getLayout() {
		return new LinearAxis(coordinateSystem, 
				getLength(), getCount(), getStep2());
	}

	@Override
	public Range2 getStorage() {
		
		// Pads by half a step on each side so that every sample owns a full cell; min 0, max 10
		// and step 2 give the range -1 to 11.
		double w = Math.abs(getStep()) / 2d;
		return new Range2(getMinValue() - w, getMaxValue() + w);
	}

	@Override
	public Series slice(int start, int count) {
		// A request for the whole axis returns this instead of building a view.
		if (start == 0 && count == size()) {
			return this;
		} else {
			// SubSeries takes the count before the start.
			return new SubSeries(this, coordinateSystem,
					count, start);
		}
	}

	/**
	 * Returns {@code true} if {@code series} matches: i.e. it has the same
	 * coordinate system, it can be contained within the same range as this, and
	 * it's step is whole in comparison
	 */
	@Override
	public boolean matches(Series x) {
		if (x == null) {
			return true;
		} else if (!x.getCoordinateSystem().equals(this.getCoordinateSystem())) {
			return false;
		} else if (x.size() == 0) {
			return true;
		} else if (this.equals(x)) {
			return true;
		} else {
			// Otherwise both ends must lie on this axis, and MathUtil.isWhole must accept the
			// ratio of the other step to this one.
			return this.contains(x.getStart())
					&& this.contains(x.getEnd())
					&& MathUtil.isWhole(x.getStep() / this.getStep());
		}
	}

	@Override
	public Series rescale(double u1, double u2) {
		// The two bounds may arrive in either order.
		double start = Math.min(u1, u2);
		double end = Math.max(u1, u2);
		
		// A window with no overlap with the axis gives null.
		if (start > this.getMaxValue() || end < this.getMinValue()) {
			return null;
		} else {
			int startIndex, endIndex;
			if (this.isReversed()) {
				startIndex = Math.max(0, roundIndexDouble(start));
				endIndex = Math.min(this.floorIndexDouble(end), this.size() - 1);
			} else {
				startIndex = Math.max(0, roundIndexDouble(end));
				endIndex = Math.min(this.floorIndexDouble(start), this.size() - 1);
			}
			// Both indices have been clamped to the axis before slicing.
			return this.slice(startIndex, endIndex - startIndex + 1);
		}
	}
	
	@Override
	public Series offset(double u1, double u2) {
		double start = Math.min(u1, u2);
		double end = Math.max(u1, u2);
		if (start > this.getMaxValue() || end < this.getMinValue()) {
			return null;
		}
		else {
			int startIndex, endIndex;
			if (this.isReversed()) {
				startIndex = Math.max(0, this.floorIndexDouble(start));
				endIndex = Math.min(this.roundIndexDouble(end), this.size() - 1);
			} else {
				startIndex = Math.max(0, this.floorIndexDouble(end));
				endIndex = Math.min(this.roundIndexDouble(start), this.size() - 1);
			}
			// Unlike rescale, a window that leaves fewer than two samples gives null.
			if (endIndex <= startIndex) {
				return null;
			} else {
				return this.slice(startIndex, endIndex - startIndex + 1);
			}
		}
	}

	public int ceilIndex(double value) {
		int i = doubleIndexClamped(value);
		// Moves one sample forward when the clamped sample lies below value, so a value past the
		// last sample can give size().
		return valueAt(i) >= value ? i : i + 1;
	}
	
	public int floorIndex(double value) {
		int i = doubleIndexClamped(value);
		// Moves one sample back when the clamped sample lies above value, so a value before the
		// first sample can give -1.
		return valueAt(i) <= value ? i : i - 1;
	}
	


	/**
	 * Return a new axis with its start moved by {@code ux1}, keeping the same size
	 */
	@Override
	public Series fill(float ux1) {
		// A zero shift returns this; any other shift builds a new axis with the same float span
		// and size.
		if (ux1 == 0) {
			return this;
		} else {
			return Axis2.of(this.coordinateSystem, 
					this.getFloatStart() + ux1, this.getFloatSpan(), size());
		}
	}
	
	@Override
	public String toString() {
		// formats[0] is filled with the formatted start, end and step.
		return String.format(formats[0],
				TextFormats.formatNumber(getStart()), 
				TextFormats.formatNumber(getEnd()), 
				TextFormats.formatNumber(getStep()));
	}
	
	/**
	 * Render a series as a human-readable string
	 */
	public static String describe(Series axis) {
		return axis.getCoordinateSystem() + "" + axis.toString(); 
	}
	
	@Override
	public boolean equals(Object axis) {
		if (!(axis instanceof AbstractAxis)) {
			return false;
		} else {
			AbstractAxis a = (AbstractAxis) axis;
			// Empty axes equal each other whatever their other fields, and never equal a non-empty
			// axis.
			if (a.size() == 0 || this.size() == 0) {
				return (a.size() == this.size());
			} else {
				// Start and end are compared as exact doubles, and a null coordinate system makes
				// the axes unequal.
				return coordinateSystem != null
						&& coordinateSystem.equals(a.coordinateSystem)
						&& this.getStart() == a.getStart()
						&& this.getEnd() == a.getEnd()
						&& this.size() == a.size();
			}
		}
	}
	
	@Override
	public int hashCode() {
		if (hash == 0) {
			// Built once from the coordinate system, start, end and step; concurrent first calls
			// may each compute and store it.
			hash = new HashCodeBuilder()
				.append(this.coordinateSystem)
				.append(this.getStart())
				.append(this.getEnd())
				.append(this.getStep())
				.toHashCode();
		}
		return hash;
	}

	@Override
	public SampledAxis subAxisIndex(int start, int end) {
		return slice(start, end);
	}

	@Override
	public Series2 sliceAxis(int start, int end) {
		return slice(start, end);
	}
	
	/**
	 * Assigned once, in the static initializer below.
	 */
	public static final Pattern pattern;

	// Decodes the obfuscated string constants.
	private static char[] toCharBuffer(final String l) {
		final char[] p = l.toCharArray();
		// Only a one-character input gets this extra XOR before decodeString applies its
		// position-keyed XOR.
		if(p.length == 1) {
			p[0] ^= 0x47;
		}
		return p;
	}
	private static String decodeString(final char[] char_array) {
		char[] b = char_array; 
		for (int z = 0; z < b.length; z++) {
			int key;
			// The key cycles through five values, chosen by position modulo 5.
			switch (z % 5) {
			case 0:
				key = 107;
				break;
			case 1:
				key = 99;
				break;
			case 2:
				key = 119;
				break;
			case 3:
				key = 111;
				break;
			default:
				key = 71;
				break;
			}
			b[z] = (char) (b[z] ^ key);
		}
		final String z = new String(b);
		// Interned, so equal results share one String instance.
		return z.intern();
	}
		static {
		formats = new String[] {decodeString(toCharBuffer("")), //$NON-NLS-1$ 
				decodeString(toCharBuffer("")) //$NON-NLS-1$
		};
		// patternText is already set here, because static initializers run in textual order and
		// its field initializer comes first.
		pattern = Pattern.compile(patternText);
	}
}
