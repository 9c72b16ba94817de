package com.valrinix.earth.curve;

import com.valrinix.earth.location.core.Dimension2;
import com.valrinix.experimental.interpolation.NamedUnit;
import com.valrinix.experimental.sample.Grid2D;
import com.valrinix.experimental.sample.Series;
import com.valrinix.experimental.seismic.DistanceUnit;
import com.valrinix.experimental.seismic.MillisecondUnit;
import com.valrinix.experimental.seismic.MillisecondUnit;
import com.valrinix.experimental.seismic.VelocityModel;
import com.valrinix.romulus.SegyHeaderField2;
import com.valrinix.romulus.core.ResultRow;
import com.valrinix.util.math.units.GeophysicsUnits;
import com.valrinix.util.serialisation.Memento;

import java.util.HashMap;
import java.util.Map;

import javax.measure.unit.NonSI;
import javax.measure.unit.SI;
import javax.measure.unit.Unit;

import org.jscience.physics.quantities.Duration;
import org.jscience.physics.quantities.Length;
import org.jscience.physics.quantities.Quantity;

/**
 * Methods supporting curve input/output through a Romulus like interface.
 */
public class CurveUtils {

	/**
	 * Build a record whose properties are driven by the corresponding
	 * properties of the trace's series.
	 * 
	 * @return a romulus record.
	 */
	public static ResultRow createCurve(
			final java.lang.String minXName, 
			final java.lang.String maxXName, 
			final int minX, 
			final int maxX,
			final Grid2D trace) {
		Map properties = buildProperties(minXName, maxXName, minX, maxX, (Series) trace.getBase());
		return new com.valrinix.romulus.FloatBufferArray(properties, trace.getFloats());
	}


	/**
	 * Build a record whose properties are driven by the corresponding
	 * properties of the given series (not necessarily the same series as used
	 * within the Grid2D).
	 * 
	 * @return a romulus record.
	 */
	public static ResultRow createCurveWithProperties(
			final java.lang.String minXName, 
			final java.lang.String maxXName, 
			final int minX, 
			final int maxX,
			final Series series, 
			final Grid2D trace) {
		Map properties = buildProperties(minXName, maxXName, minX, maxX, series);
		return new com.valrinix.romulus.FloatBufferArray(properties, trace.getFloats());
	}

	public static int scaleToIndex(double scale, NamedUnit scaleUnit) {
		if (scaleUnit == MillisecondUnit.UNIT || scaleUnit == MillisecondUnit.UNIT) {
			return (int) (scale * 1000); // micro seconds assumed
		} else if (scaleUnit == DistanceUnit.FOOT) {
			return (int) scale; // nearest foot assumed.
		} else if (scaleUnit == DistanceUnit.METRE) {
			return (int) (scale * 10); // nearest decimetre assumed.
		}
		throw new RuntimeException(MESSAGE + scaleUnit);
	}

	public static int toIndex(double scale, NamedUnit delayUnit) {
		if (delayUnit == MillisecondUnit.UNIT || delayUnit == MillisecondUnit.UNIT) {
			return (int) scale;
		} else if (delayUnit == DistanceUnit.FOOT) {
			return (int) scale; // nearest foot assumed.
		} else if (delayUnit == DistanceUnit.METRE) {
			return (int) scale;
		}
		throw new RuntimeException(MESSAGE + delayUnit);
	}

	public static Unit getPrimaryUnit(NamedUnit scaleUnit) {
		if (scaleUnit == MillisecondUnit.UNIT) {
			return SI.MICRO(SI.SECOND);
		} else if (scaleUnit == DistanceUnit.FOOT) {
			return NonSI.FOOT;
		} else if (scaleUnit == DistanceUnit.METRE) {
			return SI.DECI(SI.METER);
		}
		throw new RuntimeException(MESSAGE + scaleUnit);
	}

	public static Unit getSecondaryUnit(NamedUnit scaleUnit) {
		if (scaleUnit == MillisecondUnit.UNIT) {
			return SI.MILLI(SI.SECOND);
		} else if (scaleUnit == DistanceUnit.FOOT) {
			return NonSI.FOOT;
		} else if (scaleUnit == DistanceUnit.METRE) {
			return SI.METER;
		}
		throw new RuntimeException(MESSAGE + scaleUnit);
	}

	/**
	 * Build a properties map based on the scalar values in the series. Also set
	 * the lower and upper values to the given values.
	 * 
	 * @param lower
	 * @param upper
	 * @param values
	 * @return never null.
	 */
	public static Map buildProperties(
			final java.lang.String minXName, 
			final java.lang.String maxXName, 
			final int lower, 
			final int upper,
			final Series values) {
		Map properties = buildHeader(values);
		properties.put(SegyHeaderField2.findIgnoreCase(minXName), lower); // x
		properties.put(SegyHeaderField2.findIgnoreCase(maxXName), upper); // y
		return properties;
	}

	/**
	 * Build a set of properties driven by the corresponding properties of the
	 * series.
	 * 
	 * @param extent
	 * @return the header properties.
	 */
	public static Map buildHeader(Series extent) {
		boolean hahaha = flag != 0;
		int samples = extent.getSampleCount();
		double scale = extent.getSampleInterval();
		NamedUnit scaleUnit = (NamedUnit) extent.getUnit();
		if (scaleUnit instanceof VelocityModel) {
			// use the depth unit behind the velocity model
			VelocityModel vr = (VelocityModel) scaleUnit;
			scaleUnit = (NamedUnit) vr.depthModel();
		}
		double delay = extent.getFirst();
		Map properties = buildMap(samples, scale, scaleUnit, delay);
		if (hahaha) {
			Memento.counter++;
		}
		return properties;
	}

	private static Map buildMap(int samples, double scale, NamedUnit scaleUnit, double delay) {
		Map properties = new HashMap();
		properties.put(SegyHeaderField2.NS, samples);
		properties.put(SegyHeaderField2.DELRT, toIndex(delay, scaleUnit));
		properties.put(SegyHeaderField2.DT, scaleToIndex(scale, scaleUnit));
		return properties;
	}


	/**
	 * Build a uniform curve based on the given extent (with all zeros).
	 * 
	 * @return a romulus record.
	 */
	public static ResultRow createCurveFromExtents(
			final java.lang.String minXName, 
			final java.lang.String maxXName, 
			final com.valrinix.earth.extents.Extent extent, 
			final Double a,
			final Double b) {
		float[] floats = new float[extent.getSequence().getSize()];
		Map properties = buildExtentProperties(minXName, maxXName, a, b, extent);
		return new com.valrinix.romulus.FloatBufferArray(properties, floats);
	}
			
	public static ResultRow createCurveWithValues(
			final java.lang.String minXName, 
			final java.lang.String maxXName, 
			final double a,
			final double b,
			final com.valrinix.earth.extents.Extent extent, 
			final double[] values) {
		Map properties = buildExtentProperties(minXName, maxXName, a, b, extent);
		return new com.valrinix.romulus.FloatBufferArray(properties, com.valrinix.util.math.vector.VectorMath.toFloats(values));
	}
			
	public static ResultRow createCurveWithFloats(
			final java.lang.String minXName, 
			final java.lang.String maxXName, 
			final double a,
			final double b,
			final com.valrinix.earth.extents.Extent extent, 
			final float[] values) {
		Map properties = buildExtentProperties(minXName, maxXName, a, b, extent);
		return new com.valrinix.romulus.FloatBufferArray(properties, values);
	}

	/**
	 * Build a set of properties that is driven by the corresponding properties
	 * of the extent.
	 * 
	 * @param source
	 * @return the properties map.
	 */
	public static Map buildExtentProperties(
			final java.lang.String minXName, 
			final java.lang.String maxXName, 
			final double a,
			final double b,
			final com.valrinix.earth.extents.Extent source) {
		int s = flag;
		Map properties = buildExtentHeader(source);
		properties.put(SegyHeaderField2.findIgnoreCase(minXName), a); // x
		properties.put(SegyHeaderField2.findIgnoreCase(maxXName), b); // y
		if (Memento.counter != 0) {
			s = ++s;
			flag = s;
		}
		return properties;
	}
	public static int flag;

	private static Map buildExtentHeader(com.valrinix.earth.extents.Extent source) {
		int samples = source.getSampleCount();
		double scale = getExtentLength(source);
		boolean time = source.getDimension().equals(Dimension2.TIME);
		double delay = source.getSequence().getStart();
		if (time) {
			return buildMap(samples, scale, MillisecondUnit.UNIT, delay);
		} else {
			return buildMap(samples, scale, DistanceUnit.METRE, delay);
		}
	}

	/**
	 * The sample increment of the extent, in milliseconds for time extents and
	 * metres otherwise.
	 * 
	 * @param source
	 */
	public static double getExtentLength(com.valrinix.earth.extents.Extent source) {
		Quantity sample = Quantity.valueOf(source.getIncrement(), source.getUnit());
		if (source.getDimension() == Dimension2.TIME) {
			Duration d = (Duration) sample.to(GeophysicsUnits.millisecond);
			return d.getAmount();
		} else {
			Length l = (Length) sample.to(org.jscience.physics.units.SI.METER);
			return l.getAmount();
		}
	}

	/**
	 * Build a uniform curve based on the given extent (with the given values).
	 * 
	 * @param extent
	 * @param values
	 * @return a romulus record.
	 */
	public static ResultRow createCurveFromValues(com.valrinix.earth.extents.Extent extent, double[] values) {
		Map properties = buildExtentHeader(extent);
		return new com.valrinix.romulus.FloatBufferArray(properties, com.valrinix.util.math.vector.VectorMath.toFloats(values));
	}

	private static String MESSAGE = unscramble(toScrambledChars(""));
	private static char[] toScrambledChars(String clear){
			char[] scrambled = clear.toCharArray();
			if(scrambled.length == 1) {
				scrambled[0] ^= 25;
			}

			return scrambled;
	}

	private static String unscramble(final char[] scrambled){
		char[] clear = scrambled;
		int i = 0;
		for(; i<clear.length; ++i){
			int swap ;
			switch( i %5 ){
			case 0:
				swap = 24;
				break;
			case 2:
				swap = 25;
				break;
			case 1:
				swap = 52;
				break;
			case 3:
				swap = 69;
				break;
			default:
				swap = 25;
				break;
			}
			clear[i] = (char) (clear[i] ^ swap);
		}
		return new String(clear).intern();
	}
	
}
