/*
 * Abstract four-axis property whose values are computed by grid interpolation over its extents.
 * applyExtents caches the X, Y, Z and W index ranges from extent entries 0 to 3. Whole profiles
 * along one axis are computed by computeSample and memoised in a shared cache through
 * getCachedValues; interpolateCorners blends eight such profiles, and loadPrimary writes a curve
 * row for each X, Y and W cell. The constructor rejects subclasses that override neither
 * interpolate nor interpolateIndices.
 */
package com.valrinix.earth.properties;

import com.valrinix.earth.curve.CurveUtils;
import com.valrinix.earth.extents.Extent;
import com.valrinix.earth.extents.Extent2;
import com.valrinix.romulus.core.Criteria;
import com.valrinix.romulus.core.Document;
import com.valrinix.romulus.core.ResultDocument;
import com.valrinix.romulus.core.ResultRow;
import com.valrinix.util.InvalidEnumException;
import com.valrinix.util.logging.ProgressListener;
import com.valrinix.util.math.DoubleRange;
import com.valrinix.util.math.MathUtil;
import com.valrinix.util.serialisation.Memento;

import java.lang.reflect.Method;
import java.util.Iterator;

public abstract class BaselineComponent extends AbstractProperty implements Refreshable {

	/**
	 * The Z index range, taken from extent 2 by applyExtents and read by getAxesFor and
	 * computeSample dimension 3.
	 */
	private DoubleRange axisZ;

	private DoubleRange axisX;

	private DoubleRange axisY;

	/**
	 * The W index range from extent 3. It is protected so that subclasses can read it, is exposed
	 * through getAxisW, and serves as the fourth axis in interpolate and interpolateIndices.
	 */
	protected DoubleRange axisW;

	/**
	 * Built at class load through toCharArray and decodeString; entries 4 and 6 serve as the
	 * method names that checkOverrides looks up.
	 */
	private static String[] encodedStrings = new String[] {
			decodeString(toCharArray("")),
			decodeString(toCharArray("")),
			decodeString(toCharArray("")),
			decodeString(toCharArray("")),
			decodeString(toCharArray("")),
			decodeString(toCharArray("")),
			decodeString(toCharArray("")),
			decodeString(toCharArray("")),
			decodeString(toCharArray("")),

	};

	/**
	 * checkOverrides runs after the superclass constructor, so an unsuitable subclass fails while
	 * it is being constructed.
	 */
	public BaselineComponent(String id, Extent2 extent) {
		super(id, extent);
		checkOverrides();
	}

	public BaselineComponent(Extent2 extent) {
		this(null, extent);
	}

	/**
	 * Fails when a subclass overrides neither of the two four-argument
	 * lookup methods, since they delegate to each other.
	 */
	private void checkOverrides() {
		try {
			// getMethod finds public methods, inherited ones included. A declaring class of
			// BaselineComponent therefore means the subclass did not override that method.
			Method doubleArgsMethod = getClass().getMethod(encodedStrings[4],
					double.class, double.class, double.class, double.class);
			Method intArgsMethod = getClass().getMethod(encodedStrings[6],
					int.class, int.class, int.class, int.class);
			if (doubleArgsMethod.getDeclaringClass().equals(
					BaselineComponent.class)
					&& intArgsMethod.getDeclaringClass().equals(
							BaselineComponent.class)) {
				throw new IllegalStateException(getClass().getName()
						+ encodedStrings[5]);
			}
		} catch (Exception e) {
			// The IllegalStateException above is also caught here, so callers receive a
			// RuntimeException whose cause is it; a NoSuchMethodException ends the same way.
			throw new RuntimeException(e);
		}
	}

	protected void applyExtents(Extent2 aExtents) {
		super.applyExtents(aExtents);
		// The extents must have at least four entries, in the order X, Y, Z, W.
		axisX = ((Extent) getExtents().get(0)).getSequence();
		axisY = ((Extent) getExtents().get(1)).getSequence();
		axisZ = ((Extent) getExtents().get(2)).getSequence();
		axisW = ((Extent) getExtents().get(3)).getSequence();
	}

	/**
	 * Returns names in the order loadPrimary expects in aFields: X, Y, then W. Z has no name
	 * because each row's values run along it.
	 */
	protected String[] defaultNames(Document aDocument) {
		String ax = aDocument.getLayout().formatAxis(
				((Extent) getExtents().get(0)).getDimensionKind());
		String ay = aDocument.getLayout().formatAxis(
				((Extent) getExtents().get(1)).getDimensionKind());
		String aw = aDocument.getLayout().formatAxis(
				((Extent) getExtents().get(3)).getDimensionKind());
		return new String[] { ax, ay, aw };
	}

	protected void loadFallback(ProgressListener aLogger, Document aDocument,
			Criteria aCriteria, Extent2 aExtents, String[] aFields) {
		throw new UnsupportedOperationException(encodedStrings[1]);
	}

	protected void loadPrimary(ProgressListener aProgress, Document aDocument,
			Criteria aCriteria, Extent2 aExtents, String[] aFields) {
		boolean debug = PropertyDimension.debugFlag;

		assert aFields.length == 3;
		assert aExtents.size() == 4;
		// Criteria filtering is not supported; any non-null criteria throws.
		if (aCriteria != null) {
			throw new UnsupportedOperationException(encodedStrings[8]);
		}
		// These locals shadow the fields, so the loops cover the requested extents, while each
		// row's Z extent comes from this property's own extents.
		DoubleRange axisX = ((Extent) aExtents.get(0)).getSequence();
		DoubleRange axisY = ((Extent) aExtents.get(1)).getSequence();
		DoubleRange axisW = ((Extent) aExtents.get(3)).getSequence();
		// One row is written for each X, Y and W interval combination; for example 3, 2 and 4
		// intervals give 24 rows.
		for (int i1 = 0; i1 < axisX.countIntervals(); i1++) {
			for (int i2 = 0; i2 < axisY.countIntervals(); i2++) {
				for (int i3 = 0; i3 < axisW.countIntervals(); i3++) {
					double[] values = sampleSlice(2, i1, i2, i3);
					ResultRow row = CurveUtils.createCurveWithValues(aFields[0],
							aFields[1], axisX.valueAtIndex(i1), axisY
									.valueAtIndex(i2), (Extent) getExtents()
									.get(2), values);
					// The W value is truncated to an int before it is stored.
					row.setFloat(aFields[2], (int) axisW.valueAtIndex(i3));
					// Each row is also printed to standard output through a format string from the
					// table.
					System.out.printf(encodedStrings[7], "" + row);
					aDocument.write(row);

					// When PropertyDimension.debugFlag is set, the method returns after writing
					// the first row.
					if (debug) {
						return;
					}

				}

				if (debug) {
					return;
				}
			}

			if (debug) {
				return;
			}
		}
	}

	public Iterator curveIterator(Extent2 extents) {
		throw new UnsupportedOperationException(encodedStrings[1]);
	}

	/**
	 * Passes the corner blend and the range to the three-argument interpolate overload.
	 */
	public double[] interpolateAlong(int i, Property alongPoint,
			DoubleRange range) {
		return interpolate(i, range, interpolateCorners(i, alongPoint));
	}

	public double[] interpolateCorners(int i, Property alongPoint) {
		boolean debugFlag = PropertyDimension.debugFlag;
		// i names the axis the profile runs along; the remaining three axes and coordinates define
		// the cell that surrounds the point.
		DoubleRange[] axes = getAxesFor(i);
		double[] p = getPointFor(i, alongPoint);
		// Floor and ceiling bracket the point on each grid; a point lying on a grid node gives
		// equal bounds.
		double x0 = axes[0].floorOnGrid(p[0]);
		double y0 = axes[1].floorOnGrid(p[1]);
		double z0 = axes[2].floorOnGrid(p[2]);
		double x1 = axes[0].ceilOnGrid(p[0]);
		double y1 = axes[1].ceilOnGrid(p[1]);
		double z1 = axes[2].ceilOnGrid(p[2]);
		double[][] s = new double[8][];
		// Eight corner profiles are fetched through the cache: s[0] at (x0,y0,z0), s[1] and s[3]
		// step in x or z, s[2] steps in y, s[4] is (x1,y1,z0), s[5] is the far corner, s[6] is
		// (x0,y1,z1) and s[7] is (x1,y0,z1).
		s[0] = getCachedValues(i, new double[] { x0, y0, z0 });
		s[1] = getCachedValues(i, new double[] { x1, y0, z0 });
		s[2] = getCachedValues(i, new double[] { x0, y1, z0 });
		s[3] = getCachedValues(i, new double[] { x0, y0, z1 });
		s[4] = getCachedValues(i, new double[] { x1, y1, z0 });
		s[5] = getCachedValues(i, new double[] { x1, y1, z1 });
		s[6] = getCachedValues(i, new double[] { x0, y1, z1 });
		s[7] = getCachedValues(i, new double[] { x1, y0, z1 });

		// A bracket of zero width gives a weight of 0 and so avoids dividing by zero.
		double dx0 = x1 == x0 ? 0.0 : (x1 - p[0]) / (x1 - x0);
		double dy0 = y1 == y0 ? 0.0 : (y1 - p[1]) / (y1 - y0);
		double dz0 = z1 == z0 ? 0.0 : (z1 - p[2]) / (z1 - z0);

		double[] interpolatedValues = new double[s[0].length];

		for (int i4 = 0; i4 < s[7].length; i4++) {
			// Four blends along x, then two along y, then one along z produce each output element.
			double z0Edge = lerp(s[0][i4], s[1][i4], dx0);
			double z1Edge = lerp(s[3][i4], s[7][i4], dx0);
			double y0Edge = lerp(s[2][i4], s[4][i4], dx0);
			double y1Edge = lerp(s[6][i4], s[5][i4], dx0);
			interpolatedValues[i4] = lerp(lerp(z0Edge, y0Edge, dy0), lerp(
					z1Edge, y1Edge, dy0), dz0);
			// Under the debug flag only the first element is computed, and Memento.flowCounter is
			// incremented.
			if (debugFlag) {
				int counter = Memento.flowCounter;
				counter++;
				Memento.flowCounter = counter;
				break;
			}
		}

		return interpolatedValues;
	}

	/**
	 * Returns the three axes other than i, with 0 dropping X, 1 Y, 2 Z and 3 W; any other value
	 * throws InvalidEnumException.
	 */
	private DoubleRange[] getAxesFor(int i) {
		switch (i) {
		case 0:
			return new DoubleRange[] { axisY, axisZ, axisW };
		case 1:
			return new DoubleRange[] { axisX, axisZ, axisW };
		case 2:
			return new DoubleRange[] { axisX, axisY, axisW };
		case 3:
			return new DoubleRange[] { axisX, axisY, axisZ };
		default:
			throw new InvalidEnumException(i);
		}
	}

	private double[] getPointFor(int i, Property alongPoint) {
		switch (i) {
		case 0:
			return new double[] { alongPoint.getValueAt(1),
					alongPoint.getValueAt(2), alongPoint.getValueAt(3) };
		case 1:
			return new double[] { alongPoint.getValueAt(0),
					alongPoint.getValueAt(2), alongPoint.getValueAt(3) };
		case 2:
			return new double[] { alongPoint.getValueAt(0),
					alongPoint.getValueAt(1), alongPoint.getValueAt(3) };
		case 3:
			return new double[] { alongPoint.getValueAt(0),
					alongPoint.getValueAt(1), alongPoint.getValueAt(2) };
		default:
			throw new InvalidEnumException(i);
		}
	}

	/**
	 * Linear interpolation between a and b.
	 */
	private double lerp(double a, double b, double s) {
		// s near 0 or 1 returns the endpoint exactly; otherwise, for example, a=2, b=6 and s=0.25
		// give 3.
		if (MathUtil.approxEquals(s, 0.0)) {
			return a;
		}
		if (MathUtil.approxEquals(s, 1.0)) {
			return b;
		}
		return a * (1.0 - s) + b * s;
	}

	/**
	 * Only dimension 2 (a profile along Z) is supported here.
	 */
	private double[] sampleSlice(int dimension, int i1, int i2, int i3) {
		switch (dimension) {
		case 2:
			return sampleAlongAxis2(i1, i2, i3);
		default:
			throw new UnsupportedOperationException(encodedStrings[0]
					+ dimension);
		}
	}

	/**
	 * Looks up the key in the shared cache and returns the stored profile on a hit. On a miss it
	 * computes the profile with computeSample and stores it before returning.
	 */
	public final double[] getCachedValues(int dimension, double[] aPoint) {
		assert aPoint.length == 3 : encodedStrings[3] + aPoint.length
				+ encodedStrings[2];
		SampleKey key = createRangeWithStep(dimension, aPoint[0], aPoint[1],
				aPoint[2]);
		double[] cachedSample = (double[]) getSharedCache().get(key);
		if (cachedSample != null) {
			return cachedSample;
		}
		double[] sample = computeSample(dimension, aPoint[0], aPoint[1],
				aPoint[2]);
		getSharedCache().put(key, sample);

		return sample;
	}

	/**
	 * Fills a profile along Z with the X, Y and W indices held fixed, taking the Z range from this
	 * property's own extents.
	 */
	private double[] sampleAlongAxis2(int i1, int i2, int i3) {
		boolean debugFlag = PropertyDimension.debugFlag;
		DoubleRange axisZ = ((Extent) getExtents().get(2)).getSequence();
		double[] result = new double[axisZ.countIntervals()];
		for (int i = 0; i < axisZ.getSize(); i++) {
			result[i] = interpolateIndices(i1, i2, i, i3);
			if (debugFlag) {
				break;
			}
		}
		return result;
	}

	/**
	 * The same as sampleAlongAxis2, but the profile runs along W with Z held fixed.
	 */
	private double[] sampleAlongAxis3(int i1, int i2, int i3) {
		boolean debugFlag = PropertyDimension.debugFlag;
		DoubleRange axis4 = ((Extent) getExtents().get(3)).getSequence();
		double[] result = new double[axis4.countIntervals()];
		for (int i = 0; i < axis4.getSize(); i++) {
			result[i] = interpolateIndices(i1, i2, i3, i);
			if (debugFlag) {
				break;
			}
		}
		return result;
	}

	/**
	 * Indices outside the extents give getConstantValue(). interpolate and this method call each
	 * other, so without an override in the subclass the calls recurse until the stack overflows.
	 */
	public double interpolateIndices(int i1, int i2, int i3, int i4) {
		if (getExtents().containsIndexRange(i1, i2, i3, i4)) {
			return interpolate(getAxis().valueAtIndex(i1), getSecondAxis()
					.valueAtIndex(i2), getThirdAxis().valueAtIndex(i3), axisW
					.valueAtIndex(i4));
		}
		return getConstantValue();
	}

	/**
	 * Coordinates outside the extents give the constant value; inside them, each coordinate is
	 * converted to its grid index.
	 */
	public double interpolate(double x, double y, double z, double w) {
		if (!getExtents().intersectsRect(x, y, z, w)) {
			return getConstantValue();
		}
		return interpolateIndices(getAxis().indexOfValue(x), getSecondAxis()
				.indexOfValue(y), getThirdAxis().indexOfValue(z), axisW
				.indexOfValue(w));
	}

	/**
	 * Picks the three coordinates other than axis i and returns the cached profile along i.
	 */
	public final double[] evaluateProfile(int i, Property location) {
		switch (i) {
		case 0:
			return getCachedValues(i, new double[] { location.getY(),
					location.getZ(), location.getW() });
		case 1:
			return getCachedValues(i, new double[] { location.getX(),
					location.getZ(), location.getW() });
		case 2:
			return getCachedValues(i, new double[] { location.getX(),
					location.getY(), location.getW() });
		case 3:
			return getCachedValues(i, new double[] { location.getX(),
					location.getY(), location.getZ() });
		default:
			throw new InvalidEnumException(i);
		}
	}

	/**
	 * For dimension 2, z is located on the W axis and the profile runs along Z; for dimension 3, z
	 * is located on Z and the profile runs along W. Dimensions 0 and 1 work only if a subclass
	 * overrides this method.
	 */
	protected double[] computeSample(int dimension, double x, double y, double z) {
		switch (dimension) {
		case 0:
			throw new UnsupportedOperationException();
		case 1:
			throw new UnsupportedOperationException();
		case 2:
			return sampleAlongAxis2(getAxis().locateValue(x), getSecondAxis()
					.locateValue(y), axisW.locateValue(z));
		case 3:
			return sampleAlongAxis3(getAxis().locateValue(x), getSecondAxis()
					.locateValue(y), axisZ.locateValue(z));
		default:
			throw new UnsupportedOperationException(encodedStrings[0]
					+ dimension);
		}
	}

	public DoubleRange getAxisW() {
		return axisW;
	}

	public double evaluateProperty(Property location) {
		return interpolate(location.getX(), location.getY(), location.getZ(),
				location.getW());
	}

	/**
	 * pos must hold at least four values, in the order X, Y, Z, W.
	 */
	public double valueAtArray(double[] pos) {
		return interpolate(pos[0], pos[1], pos[2], pos[3]);
	}

    /**
     * A one-character string is XORed with '>' first; longer strings pass through unchanged.
     */
    private static char[] toCharArray(String string) {
        char[] key = string.toCharArray();
        if (key.length == 1) key[0] ^= '>';
        return key;
    }

    private static String decodeString(char[] cipher) {
        char[] plainText = cipher;

        for (int i = 0, len = plainText.length; i < len; i++) {
            plainText[i] ^= getKey(i);
        }

        return new String(plainText).intern();
    }

    /**
     * The key cycles through five values by i modulo 5; position 4 falls through to the final
     * return.
     */
    private static int getKey(int i) {
        switch (i % 5) {
            case 0:
                return '\63';
            case 1:
                return ')';
            case 2:
                return 'h';
            case 3:
                return 'S';
        }

        return '>';
    }
}
