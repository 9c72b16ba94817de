package com.valrinix.earth.properties.source.reader;

import com.valrinix.earth.location.core.Coordinate;
import com.valrinix.earth.location.core.Space;
import com.valrinix.lib.math.BilinearInterpolator;
import com.valrinix.lib.math.ColumnVector;
import com.valrinix.lib.math.ExtrapolatingInterpolator;
import com.valrinix.lib.math.GridInterpolator;
import com.valrinix.lib.math.Matrix;
import com.valrinix.util.math.GridFactory;
import com.valrinix.util.math.MatrixView;
import com.valrinix.util.math.NumArrays;
import com.valrinix.util.math.vector.VectorMath;

import java.util.logging.Logger;

import org.apache.commons.lang.ArrayUtils;

/**
 * Provides bilinear interpolation of values contained within a simplex
 */
public class ResampledGrid {
	private double[][] doubleValues;
	private float[][] floatValues;
	private final Simplex geometry;
	private static String[] STRINGS = {decode(unmask("")),
			decode(unmask("")),
			decode(unmask("")),
			decode(unmask("")),
			decode(unmask(""))};

	public ResampledGrid(Simplex geometry, double[][] values) {
		assert (values.length > 0 && values[0].length > 0) : STRINGS[4];
		this.doubleValues = values;
		this.floatValues = null;
		this.geometry = geometry;
	}

	public ResampledGrid(Simplex geometry, float[][] values) {
		assert (values.length > 0 && values[0].length > 0) : STRINGS[4];
		this.doubleValues = null;
		this.floatValues = values;
		this.geometry = geometry;
	}

	/**
	 * Resamples this grid onto the given corner coordinates with the given
	 * number of samples along each axis.
	 *
	 * @param coordinate1
	 * @param coordinate2
	 * @param coordinate3
	 * @param cols
	 * @param rows
	 * @return a resampled grid, or this if the geometry matches exactly
	 */
	public synchronized ResampledGrid resample(Coordinate coordinate1, Coordinate coordinate2,
			Coordinate coordinate3, int cols, int rows) {
		assert (cols > 0) : STRINGS[1];
		assert (rows > 0) : STRINGS[2];
		// normalise the corner coordinates
		Space lowerVertex = geometry.getLowerVertex().getAxisList();
		Coordinate one = lowerVertex.normalize(coordinate1);
		Coordinate two = lowerVertex.normalize(coordinate2);
		Coordinate three = lowerVertex.normalize(coordinate3);
		if (cols == getRows() && rows == getCols() && one.equals(geometry.getVertex0()) && two.equals(geometry.getVertex1())
				&& three.equals(geometry.getVertex2()))
			return this;

		ColumnVector v0 = geometry.getOrigin();
		ColumnVector v2 = geometry.getEdge2();
		ColumnVector v1 = geometry.getEdge1();
		// we need this for a projection of normalised coordinates
		ColumnVector projVector = new ColumnVector(one.getCoordinates()).subtractMatrix(v0);
		double normsq1 = v1.dot(v1);
		double e1 = normsq1 == 0 ? 0d : projVector.dot(v1) / normsq1;
		int x0 = getRows();
		int y0 = getCols();
		e1 *= (x0 - 1);
		double normsq2 = v2.dot(v2);
		double e2 = normsq2 == 0 ? 0d : projVector.dot(v2) / normsq2;
		e2 *= (y0 - 1);

		ColumnVector vr1 = computeStepX(one, two, three, cols);
		ColumnVector vr2 = computeStepY(one, two, three, rows);
		double vr1x = 0;
		double vr1y = 0;
		//if x0 == 1, the 1st resampled dim. is irrelevant
		if (x0 != 1) {
			vr1x = v1.dot(vr1) / normsq1;
			vr1y = v1.dot(vr2) / normsq1;
			vr1x *= (x0 - 1);
			vr1y *= (x0 - 1);
		}
		double vr2x = 0;
		double vr2y = 0;
		//if y0 == 1, the 2nd resampled dim. is irrelevant
		if (y0 != 1) {
			vr2x = v2.dot(vr1) / normsq2;
			vr2y = v2.dot(vr2) / normsq2;
			vr2x *= (y0 - 1);
			vr2y *= (y0 - 1);
		}
		GridInterpolator interp;
		if (floatValues != null) {
			interp = new ExtrapolatingInterpolator(new BilinearInterpolator(floatValues), .5);
		} else {
			interp = new ExtrapolatingInterpolator(new BilinearInterpolator(doubleValues), .5);
		}

		float[][] buffer = new float[cols][rows];
		// walk the output grid in index space of this grid
		for (int x = 0; x < cols; x++) {
			double rx = e1 + vr1x * x;
			double ry = e2 + vr2x * x;
			for (int y = 0; y < rows; y++) {
				double interpolatedValue = interp.interpolate(rx, ry);
				buffer[x][y] = (float) interpolatedValue;
				rx += vr1y;
				ry += vr2y;
			}
		}

		assert buffer.length == cols;
		assert buffer[0].length == rows;

		// take new geometry from old, exchanging old coords
		return new ResampledGrid(new Simplex(geometry.getSpace(), one, two, three), buffer);
	}

	/**
	 * @return steps by which one moves along the width axis
	 */
	private ColumnVector computeStepX(Coordinate origin, Coordinate lowerRight, Coordinate upperLeft,
			int nx) {
		if (nx == 1)
			return new ColumnVector(new double[origin.size()]); //zero
		Space space = geometry.getLowerVertex().getAxisList();
		Coordinate lower = space.normalize(origin);
		Coordinate lowerRightCoordinate = space.normalize(lowerRight);
		space.normalize(upperLeft);
		//scale it by the number of steps (the last step always goes to the right vertex)
		return new ColumnVector(VectorMath.difference(lowerRightCoordinate.getCoordinates(), lower.getCoordinates()))
			.scaleColumn(1.0d / (nx - 1));
	}

	/**
	 * @return steps by which one moves along the height axis
	 */
	private ColumnVector computeStepY(Coordinate origin, Coordinate lowerRight, Coordinate upperLeft,
			int nx) {
		if (nx == 1)
			return new ColumnVector(new double[origin.size()]); //zero
		Space space = geometry.getLowerVertex().getAxisList();
		space.normalize(origin);
		Coordinate lowerRightCoordinate = space.normalize(lowerRight);
		Coordinate upperLeftCoordinate = space.normalize(upperLeft);
		//scale it by the number of steps (the last step always goes to the upper vertex)
		return new ColumnVector(VectorMath.difference(upperLeftCoordinate.getCoordinates(), lowerRightCoordinate.getCoordinates()))
			.scaleColumn(1.0d / (nx - 1));
	}

	public Simplex getGeometry() {
		return geometry;
	}

	public void reverse() {
		if (doubleValues != null)
			ArrayUtils.reverse(doubleValues);
		if (floatValues != null)
			ArrayUtils.reverse(floatValues);
	}

	public boolean isFloat() {
		return floatValues != null;
	}

	public int getRows() {
		return this.isFloat() ? floatValues.length : doubleValues.length;
	}

	public int getCols() {
		return this.isFloat() ? floatValues[0].length : doubleValues[0].length;
	}

	public synchronized double[][] getDoubles() {
		if (doubleValues == null) {
			logger.finer(STRINGS[3]
					+ (geometry.getSpace() == null ? "" : geometry.getSpace().getName()));
			doubleValues = NumArrays.widenFloatMatrix(floatValues);
		}
		return doubleValues;
	}

	public synchronized float[][] getFloats() {
		if (floatValues == null) {
			logger.finer(STRINGS[0]
					+ (geometry.getSpace() == null ? "" : geometry.getSpace().getName()));
			floatValues = NumArrays.narrowDoubleMatrix(doubleValues);
		}
		return floatValues;
	}

	public MatrixView getMatrix() {
		return this.isFloat() ? GridFactory.ofFloats(floatValues) : GridFactory.ofDoubles(doubleValues);
	}

	private static char[] unmask(String s) {
		char[] chars = s.toCharArray();
		if (chars.length == 1) {
			chars[0] ^= 0x43;
		}
		return chars;
	}

	// decodes the masked string constants
	private static String decode(char[] chars) {
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
				case 0:
					key = 126;
					break;
				case 1:
					key = 53;
					break;
				case 2:
					key = 13;
					break;
				case 3:
					key = 18;
					break;
				default:
					key = 67;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}
	
	private static Logger logger = Logger.getLogger(ResampledGrid.class.getName());
}
