/*
 * Static helpers for primitive and object arrays: NaN-aware index scans, filled and resized
 * arrays, deep copies, tolerance-based comparisons, min/max/sum reductions, type widening and
 * narrowing, and text formatting of vectors, matrices and 3D cubes. Matrix text is produced by
 * wrapping a 2D array in an IndexedValues view and passing it to formatMatrixView, which
 * formatCube also calls once per slice. Every message and format pattern is read by position from
 * the static strings table, which must be built before any formatting method runs. Most methods
 * allocate new arrays, but removeNaN, sortWithRows, fill3D, fillMatrix, fillFloatMatrix and
 * fillRowsFrom change their arguments in place.
 */
package com.valrinix.util.math;

import cern.colt.matrix.impl.DenseDoubleMatrix2D;

import com.valrinix.util.WrappedInterruptedException;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;
import java.util.Formatter;
import java.util.List;
import java.util.logging.Logger;

import org.apache.commons.lang.ArrayUtils;
import org.apache.commons.lang.StringUtils;

public class NumArrays extends ArrayUtils {
	private static final Logger LOG = Logger.getLogger(NumArrays.class.getName());

	/**
	 * Built once at class load by passing each entry through xorChars and then xs; methods below
	 * read entries by fixed index as log messages, exception texts, headers and format patterns,
	 * so reordering entries changes what every caller prints.
	 */
	private static String[] strings = new String[] { xs(xorChars("")), xs(xorChars("")),
			xs(xorChars("")), xs(xorChars("")), xs(xorChars("")), xs(xorChars("")),
			xs(xorChars("")), xs(xorChars("")), xs(xorChars("")), xs(xorChars("")),
			xs(xorChars("")), xs(xorChars("")), xs(xorChars("")), xs(xorChars("")),
			xs(xorChars("")), xs(xorChars("")), xs(xorChars("")), xs(xorChars("")),
			xs(xorChars("")), xs(xorChars("")), xs(xorChars("")), xs(xorChars("")) };

	/**
	 * Scans forward starting at i+1, so i = -1 begins at index 0; returns -1 when i is below -1 or
	 * when no later non-null element exists.
	 */
	public static int nextNonNull(Object[] array, int i) {
		if (-1 > i)
			return -1;
		for (i++; i < array.length; i++)
			if (null != array[i])
				return i;
		return -1;
	}

	/**
	 * Scans upward from i+1 and returns -1 for a negative i or when the end is reached with only
	 * NaNs; Double.isNaN works here because each float widens to double without changing NaN.
	 */
	public static int nextNonNaNFloat(float[] array, int i) {
		int idx = i;
		if (idx < 0)
			return -1;

		do {
			idx += 1;
			if (idx >= array.length)
				return -1;
		} while (Double.isNaN(array[idx]));
		return idx;
	}

	/**
	 * Unlike the float variant, i = -1 is accepted and the scan begins at index 0, which removeNaN
	 * relies on to find the first non-NaN element.
	 */
	public static int nextNonNaN(double[] array, int i) {
		int idx = i;
		if (idx < -1)
			return -1;

		do {
			idx += 1;
			if (idx >= array.length)
				return -1;
		} while (Double.isNaN(array[idx]));
		return idx;
	}

	/**
	 * Scans downward from i-1; passing array.length starts at the last element, and any i greater
	 * than array.length makes the loop stop at once and return -1.
	 */
	public static int previousNonNaNFloat(float[] array, int i) {
		int idx = i;
		while ((--idx) >= 0 && idx < array.length)
			if (!Double.isNaN(array[idx]))
				return idx;
		return -1;
	}

	public static int previousNonNaN(double[] array, int i) {
		int idx = i;
		while ((--idx) >= 0 && idx < array.length)
			if (!Double.isNaN(array[idx]))
				return idx;
		return -1;
	}

	/**
	 * Returns null for a non-array and the same instance, not a copy, when the size is unchanged.
	 * Elements up to the smaller length are copied; for example length 3 grown to 5 with fill 2.0
	 * gives {a,b,c,2.0,2.0}.
	 */
	@SuppressWarnings("unchecked")
	public static Object resizeArray(Object oldArray, int newSize, double fill) {

		if (!oldArray.getClass().isArray())
			return null;
		int oldSize = java.lang.reflect.Array.getLength(oldArray);
		if (oldSize == newSize)
			return oldArray;
		Class elementType = oldArray.getClass().getComponentType();
		Object newArray = java.lang.reflect.Array.newInstance(elementType,
				newSize);
		int preserveLength = Math.min(oldSize, newSize);
		System.arraycopy(oldArray, 0, newArray, 0, preserveLength);
		// fill the tail
		if (fill != 0) {
			// Only the grown tail is written; new slots already hold zero or null, which is why a
			// zero fill skips this loop, and a shrink gives an empty range.
			for (int i = oldSize; i < newSize; i++) {
				java.lang.reflect.Array.set(newArray, i, fill);
			}
		}
		return newArray;
	}

	/**
	 * The element type comes from obj's runtime class, so every slot references the same obj
	 * instance; a null obj throws from getClass.
	 */
	@SuppressWarnings("unchecked")
	public static Object[] repeatedObjectArray(int size, Object obj) {
		return (Object[]) fillObjectArray(size, obj);
	}

	public static Object[] nullArrayOfType(int size, @SuppressWarnings("rawtypes") Class type) {
		return (Object[]) fillNullArray(size, type);
	}

	static Object fillObjectArray(int size, Object obj) {
		Object array = Array.newInstance(obj.getClass(), size);
		for (int i = 0; i < size; i++) {
			Array.set(array, i, obj);
		}

		return array;
	}

	/**
	 * Array.newInstance already sets object slots to null, so this loop writes nothing new.
	 */
	static Object fillNullArray(int size, @SuppressWarnings("rawtypes") Class type) {
		Object array = Array.newInstance(type, size);
		for (int i = 0; i < size; i++) {
			Array.set(array, i, null);
		}
		return array;
	}

	public static double[] filledDoubleArray(int size, double value) {
		double[] array = new double[size];
		Arrays.fill(array, value);
		return array;
	}

	public static float[] filledFloatArray(int size, float value) {
		float[] array = new float[size];
		Arrays.fill(array, value);
		return array;
	}

	public static int[] filledIntArray(int size, int value) {
		int[] array = new int[size];
		Arrays.fill(array, value);
		return array;
	}

	public static boolean[] filledBooleanArray(int size, boolean value) {
		boolean[] array = new boolean[size];
		Arrays.fill(array, value);
		return array;
	}

	/**
	 * Row 0 is filled once and then copied into each later row, which is cheaper than filling each
	 * row separately.
	 */
	public static float[][] filledFloatMatrix(int x, int y, float value) {
		float array[][] = new float[x][y];
		// With no rows array[0] does not exist, so the method must return before touching it.
		if (x == 0)
			return array;
		Arrays.fill(array[0], value);
		for (int n = 1; n < x; n++)
			System.arraycopy(array[0], 0, array[n], 0, y);
		return array;
	}

	/**
	 * Each plane of the fully allocated cube is replaced by a freshly filled matrix of the same
	 * shape.
	 */
	public static float[][][] filledFloat3DArray(int x, int y, int z, float val) {
		float array[][][] = new float[x][y][z];
		for (int i = 0; i < x; i++)
			array[i] = filledFloatMatrix(y, z, val);
		return array;
	}

	public static double[][][] filledDouble3DArray(int x, int y, int z, double val) {
		double array[][][] = new double[x][y][z];
		for (int i = 0; i < x; i++)
			array[i] = filledDoubleMatrix(y, z, val);
		return array;
	}

	public static double[][][] newDouble3DArray(int x, int y, int z, double val) {
		return filledDouble3DArray(x, y, z, val);
	}

	/**
	 * Same row-copy scheme as filledFloatMatrix, with a check of the thread's interrupt flag after
	 * each row.
	 */
	public static double[][] filledDoubleMatrix(int x, int y, double value) {
		double array[][] = new double[x][y];
		if (x == 0)
			return array;
		Arrays.fill(array[0], value);
		for (int n = 1; n < x; n++) {
			System.arraycopy(array[0], 0, array[n], 0, y);
			// isInterrupted does not clear the flag, so callers higher up still see the interrupt
			// after catching WrappedInterruptedException.
			if (Thread.currentThread().isInterrupted())
				throw new WrappedInterruptedException();
		}
		return array;
	}

	public static boolean allEqualTo(Object[] objs, Object matchObj) {
		for (Object obj : objs) {
			// The identity test lets a null matchObj match null elements; a null element facing a
			// non-null matchObj reaches equals and throws.
			if (obj == matchObj || obj.equals(matchObj))
				continue;
			return false;
		}
		return true;
	}

	/**
	 * Fixed tolerance of 1e-09 per element.
	 */
	public static boolean approxEquals(double[] a1, double[] a2) {
		return approxEqualsTol(a1, a2, 1e-09);
	}

	/**
	 * A NaN difference makes the first test false, so NaNs fall to the second test: {1,NaN} equals
	 * {1,NaN}, while {1} against {NaN} is false.
	 */
	public static boolean approxEqualsTol(double[] a1, double[] a2, double eps) {
		if (a1.length != a2.length)
			return false;
		for (int i = 0; i < a1.length; i++)
			if (Math.abs(a1[i] - a2[i]) > eps)
				return false;
			else if (Double.isNaN(a1[i]) != Double.isNaN(a2[i]))
				return false;
		return true;
	}

	public static boolean approxEqualsFloat(float[] a1, float[] a2) {
		return approxEqualsFloatTol(a1, a2, 1e-09);
	}

	/**
	 * The float elements are widened to double before subtraction and the tolerance check, then
	 * NaN placement is compared as in approxEqualsTol.
	 */
	public static boolean approxEqualsFloatTol(float[] a1, float[] a2, double eps) {
		if (a1.length != a2.length)
			return false;
		for (int i = 0; i < a1.length; i++)
			if (Math.abs(a1[i] - a2[i]) > eps)
				return false;
			else if (Float.isNaN(a1[i]) != Double.isNaN(a2[i]))
				return false;
		return true;
	}

	/**
	 * Lengths are compared first, then each row through approxEqualsFloatTol, so rows of different
	 * length make the result false.
	 */
	public static boolean approxEqualsMatrixFloat(float[][] a1, float[][] a2,
			double eps) {
		if (a1.length != a2.length)
			return false;
		for (int i = 0; i < a1.length; i++)
			if (!approxEqualsFloatTol(a1[i], a2[i], eps))
				return false;
		return true;
	}

	public static boolean approxEqualsMatrix(double[][] a1, double[][] a2) {
		return approxEqualsMatrixTol(a1, a2, 1e-09);
	}

	public static boolean approxEqualsMatrixTol(double[][] a1, double[][] a2,
			double eps) {
		if (a1.length != a2.length)
			return false;
		for (int i = 0; i < a1.length; i++)
			if (!approxEqualsTol(a1[i], a2[i], eps))
				return false;
		return true;
	}

	/**
	 * An empty array returns true and a null array returns false.
	 */
	public static boolean allEqualDouble(double[] array, double val) {
		// NaN never equals itself under !=, so a NaN target is sent to allNaN instead of the loop.
		if (Double.isNaN(val))
			return allNaN(array);
		if (array == null)
			return false;
		for (double a : array)
			if (a != val)
				return false;
		return true;
	}

	public static boolean allEqualFloat(float[] array, float val) {
		if (Float.isNaN(val))
			return allNaNFloat(array);
		if (array == null)
			return false;
		for (float a : array)
			if (a != val)
				return false;
		return true;
	}

	/**
	 * Null gives false; an empty array gives true because no element fails the test.
	 */
	public static boolean allNaN(double[] array) {
		if (array == null)
			return false;
		for (double a : array)
			if (!Double.isNaN(a))
				return false;
		return true;
	}

	/**
	 * Null and empty arrays both give false.
	 */
	public static boolean anyNaN(double[] array) {
		if (array == null)
			return false;
		for (double a : array)
			if (Double.isNaN(a))
				return true;
		return false;
	}

	public static boolean allNaNFloat(float[] array) {
		if (array == null)
			return false;
		for (float a : array)
			if (!Float.isNaN(a))
				return false;
		return true;
	}

	/**
	 * Shallow copy: the result is always an Object[] whatever the runtime type of the input, and
	 * the elements themselves are shared.
	 */
	public static Object[] copyObjectArray(Object[] array) {
		if (array == null)
			return null;
		Object newArray[] = new Object[array.length];
		System.arraycopy(array, 0, newArray, 0, array.length);
		return newArray;
	}

	public static float[][] copyFloatMatrix(float[][] array) {
		if (array == null)
			return null;
		float[][] copy = new float[array.length][];
		for (int n = 0; n < array.length; n++) {
			copy[n] = new float[array[n].length];
			System.arraycopy(array[n], 0, copy[n], 0, array[n].length);
		}
		return copy;
	}

	/**
	 * Each row is copied separately, so row lengths may differ; null rows stay null in the copy.
	 */
	public static double[][] copyDoubleMatrix(double[][] array) {
		if (array == null)
			return null;
		double[][] copy = new double[array.length][];
		for (int n = 0; n < array.length; n++)
			if (array[n] != null) {
				copy[n] = new double[array[n].length];
				System.arraycopy(array[n], 0, copy[n], 0, array[n].length);
			}
		return copy;
	}

	/**
	 * Delegates each plane to copyDoubleMatrix, so null planes and null rows are kept as null.
	 */
	public static double[][][] copyDouble3D(double[][][] array) {
		if (array == null)
			return null;
		double[][][] copy = new double[array.length][][];
		for (int n = 0; n < array.length; n++)
			copy[n] = copyDoubleMatrix(array[n]);
		return copy;
	}

	public static byte[][] copyByteMatrix(byte[][] array) {
		if (array == null)
			return null;
		byte[][] copy = new byte[array.length][];
		for (int n = 0; n < array.length; n++) {
			copy[n] = new byte[array[n].length];
			System.arraycopy(array[n], 0, copy[n], 0, array[n].length);
		}
		return copy;
	}

	public static byte[][] filledByteMatrix(int x, int y, byte val) {
		byte[][] copy = new byte[x][y];
		for (int n = 0; n < x; n++)
			for (int m = 0; m < y; m++)
				copy[n][m] = val;
		return copy;
	}

	/**
	 * Non-strict, so equal neighbours pass; a comparison with NaN is false and so never fails the
	 * check.
	 */
	public static boolean isSortedAscending(double[] x) {
		for (int i = 1; i < x.length; i++)
			if (x[i - 1] > x[i])
				return false;
		return true;
	}

	/**
	 * Null gives NaN, while an empty array gives negative infinity because the loop never runs.
	 */
	public static double maxDouble(double[] array) {
		if (array == null)
			return Double.NaN;
		double max = Double.NEGATIVE_INFINITY;
		for (double a : array)
			if (a > max)
				max = a;
		return max;
	}

	public static double maxDouble2D(double[][] array) {
		double max = Double.NEGATIVE_INFINITY;
		// A null row makes maxDouble return NaN, and Math.max then turns the running result into
		// NaN for good.
		for (double[] anArray : array)
			max = Math.max(max, maxDouble(anArray));
		return max;
	}

	public static double maxDouble3D(double[][][] array) {
		double max = Double.NEGATIVE_INFINITY;
		for (double[][] anArray : array)
			max = Math.max(max, maxDouble2D(anArray));
		return max;
	}

	/**
	 * Recurses through any mix of nested Object[] and double[]; a null or any other element type
	 * throws UnsupportedOperationException.
	 */
	public static double maxOfNested(Object[] array) {
		double max = Double.NEGATIVE_INFINITY;
		for (Object a : array) {
			if (a instanceof double[])
				max = Math.max(max, maxDouble((double[]) a));
			else if (a instanceof Object[])
				max = Math.max(max, maxOfNested((Object[]) a));
			else
				throw new UnsupportedOperationException(strings[17]);
		}
		return max;
	}

	/**
	 * Starts from Double.MAX_VALUE, so an empty array returns that value and infinities below it
	 * still win.
	 */
	public static double minDouble(double[] array) {
		if (array == null)
			return Double.NaN;
		double min = Double.MAX_VALUE;
		for (double a : array)
			if (a < min)
				min = a;
		return min;
	}

	/**
	 * As in maxDouble2D, a null row yields NaN and Math.min propagates it to the result.
	 */
	public static double minDouble2D(double[][] array) {
		double min = Double.MAX_VALUE;
		for (double[] anArray : array)
			min = Math.min(min, minDouble(anArray));
		return min;
	}

	public static double minDouble3D(double[][][] array) {
		double min = Double.MAX_VALUE;
		for (double[][] anArray : array)
			min = Math.min(min, minDouble2D(anArray));
		return min;
	}

	/**
	 * Narrowing cast: values beyond float range become infinity and low digits are rounded off.
	 */
	public static float[] toFloatArray(double[] array) {
		float[] fArray = new float[array.length];
		for (int n = 0; n < array.length; n++)
			fArray[n] = (float) array[n];
		return fArray;
	}

	public static double[] toDoubleArray(float[] array) {
		double dArray[] = new double[array.length];
		for (int n = 0; n < array.length; n++)
			dArray[n] = array[n];
		return dArray;
	}

	/**
	 * Null gives NaN and an empty array gives Float.MAX_VALUE.
	 */
	public static float minFloat(float[] array) {
		if (array == null)
			return Float.NaN;
		float min = Float.MAX_VALUE;
		for (float a : array)
			if (a < min)
				min = a;
		return min;
	}

	public static float maxFloat(float[] array) {
		if (array == null)
			return Float.NaN;
		float max = Float.NEGATIVE_INFINITY;
		for (float a : array)
			if (a > max)
				max = a;
		return max;
	}

	/**
	 * A null array is logged at info level and returns the Integer.MAX_VALUE start value, which an
	 * empty array also returns.
	 */
	public static int minInt(int[] array) {
		int min = Integer.MAX_VALUE;
		if (array == null) {
			LOG.info(strings[1]);
			return min;
		}
		for (int a : array)
			if (a < min)
				min = a;
		return min;
	}

	/**
	 * Mirrors minInt: null logs and, like an empty array, returns Integer.MIN_VALUE.
	 */
	public static int maxInt(int[] array) {
		int max = Integer.MIN_VALUE;
		if (array == null) {
			LOG.info(strings[1]);
			return max;
		}
		for (int a : array)
			if (a > max)
				max = a;
		return max;
	}

	/**
	 * range is optional: range[0] caps the end, range[1] sets the start and range[2] the step. For
	 * length 10 and range {5,1,2}: end 5, beg 1, step 2, so indices 1 and 3 are printed.
	 */
	public static String formatVector(String name, double[] vec, int[] range) {
		Formatter f = new Formatter();
		int end = vec.length;
		if (range.length > 0)
			end = Math.min(range[0], vec.length);
		int beg = 0;
		if (range.length > 1)
			beg = Math.min(vec.length, Math.max(range[1], beg));
		int incrSz = 1;
		if (range.length > 2) {
			incrSz = Math.max(Math.min(range[2], vec.length), incrSz);
			// Because the step is at least 1, end * incrSz is never smaller than end for a
			// positive end, so this only matters for a non-positive end.
			end = Math.min(end, end * incrSz);
		}
		f.format(strings[5], name,vec.length);
		for (int i = beg; i < end; i += incrSz)
			f.format(strings[4], i,vec[i]);
		return f.toString();
	}

	/**
	 * Chooses between the DoubleMatrix and DenseMatrix wrappers, each preceded by its own header
	 * from the strings table, and formats through formatMatrixView.
	 */
	public static String formatMatrix(double[][] matrix, boolean colt) {
		if (colt)
			return strings[15]
					+ formatMatrixView(new DoubleMatrix(matrix));
		return strings[16] + formatMatrixView(new DenseMatrix(
				matrix));
	}

	public static String formatIntMatrix(int[][] matrix) {
		return formatMatrixView(new IntMatrix(matrix));
	}

	/**
	 * Two passes: the first finds min and max to size the column width, the second prints each row
	 * with its index prefix.
	 */
	public static String formatMatrixView(IndexedValues m) {
		double min = Double.MAX_VALUE, max = Double.NEGATIVE_INFINITY;
		for (int i = 0; i < m.size(0); i++)
			for (int j = 0; j < m.size(1); j++) {
				double d = m.get(i, j);
				min = Math.min(d, min);
				max = Math.max(d, max);
			}
		int precision = 4;
		// Width uses the natural log of the largest value: max 100.1123 gives ceil(4.61) = 5
		// digits and space 10. For max at most 1, or with no cells, the log is zero, negative or
		// NaN and the width falls back to 1 digit.
		int digits = Math.max(1, (int) Math.ceil(Math.log(max)));
		int space = digits + precision + 1;
		String fs = strings[10] + space + ""
				+ precision + strings[11];
		String[][] stringValues = new String[m.size(0)][m.size(1)];
		for (String[] row : stringValues)
			Arrays.fill(row, "");

		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < m.size(0); i++) {
			sb.append(String.format(strings[8], i));
			// NaN cells are printed as a centred marker in space+5 columns, not through the
			// numeric pattern.
			for (int j = 0; j < m.size(1); j++)
				if (Double.isNaN(m.get(i, j)))
					sb.append(StringUtils.center(strings[9],
							space+5));
				else
				sb.append(String.format(fs, m.get(i, j)));
			sb.append('\n');
		}
		return sb.toString();
	}

	/**
	 * Uses the default separator pattern from the strings table.
	 */
	public static String joinNumbers(Collection numbers) {
		return joinNumbersWith(numbers, strings[3]);
	}

	/**
	 * sep is used as a format pattern followed by a space, applied to each element's doubleValue;
	 * a header with the element count comes first. Non-Number elements throw ClassCastException.
	 */
	@SuppressWarnings("unchecked")
	public static String joinNumbersWith(Collection numbers, String sep) {
		StringBuilder sb = new StringBuilder();
		sb.append(String.format(strings[0], numbers.size()));
		for (Number n : (Collection<Number>) numbers) {
			String fs = sep + " ";
			sb.append(String.format(fs, n.doubleValue()));
		}
		sb.append('\n');
		return sb.toString();
	}

	/**
	 * The Colt transpose is turned back into a plain array by toArray, so the result is a new
	 * array sized columns by rows.
	 */
	public static double[][] transposeMatrix(double[][] matrix) {
		DenseDoubleMatrix2D x = new DenseDoubleMatrix2D(matrix);
		return new cern.colt.matrix.linalg.Algebra().transpose(x).toArray();
	}

	/**
	 * Sums at most n leading elements and skips NaNs; a negative n sums nothing and returns 0.
	 */
	public static double sumFirst(double[] array, int n) {
		double s = 0;
		int m = Math.min(n, array.length);
		for (int i = 0; i < m; i++) {
			if (Double.isNaN(array[i]))
				continue;
			s += array[i];
		}
		return s;
	}

	/**
	 * No NaN handling is needed for ints, but the total wraps around silently on overflow.
	 */
	public static int sumFirstInt(int[] array, int n) {
		int s = 0;
		int m = Math.min(n, array.length);
		for (int i = 0; i < m; i++) {
			s += array[i];
		}
		return s;
	}

	public static double sum(double[] array) {
		return sumFirst(array, array.length);
	}

	/**
	 * Prints a sample matrix with both wrappers and one 2x2x4 cube sliced along each of its three
	 * dimensions.
	 */
	public static void main(String[] args) {
		double[][] d = new double[][] { { 1.1, 1.3456, 2 },
				{ 100.1123, 1.3, 2.12333 } };
		System.out.println(formatMatrix(d, false));
		System.out.println(formatMatrix(d, true));
		double[][][] out = new double[][][] { { new double[] { 1, 2, 3, 4 }, new double[] { 5, 6, 7, 8 } }, { new double[] { 9, 10, 11, 12 }, new double[] { 13, 14, 15, 16 } } };
		System.out.println(formatCube(out, 0, 1, 2));
		System.out.println(formatCube(out, 2, 1, 0));
		System.out.println(formatCube(out, 0, 2, 1));
	}

	/**
	 * With ignoreNaNs false a single NaN makes the whole sum NaN.
	 */
	public static double sumAbs(double[] array, boolean ignoreNaNs) {
		double s = 0;
		for (double a : array) {
			if (ignoreNaNs && Double.isNaN(a))
				continue;
			s += Math.abs(a);
		}
		return s;
	}

	public static float[][] toFloatMatrix(double[][] m) {
		float[][] m2 = new float[m.length][];
		for (int i = 0; i < m2.length; i++)
			m2[i] = toFloatArray(m[i]);
		return m2;
	}

	public static double[][] toDoubleMatrix(float[][] m) {
		double[][] m2 = new double[m.length][];
		for (int i = 0; i < m2.length; i++)
			m2[i] = toDoubleArray(m[i]);
		return m2;
	}

	public static String formatFloatMatrix(float[][] in, boolean colt) {
		return formatMatrix(toDoubleMatrix(in), colt);
	}

	/**
	 * NaNs are skipped row by row because sum delegates to sumFirst.
	 */
	public static double sum2D(double[][] in) {
		double s = 0;
		for (int i = 0; i < in.length; i++)
			s += sum(in[i]);
		return s;
	}

	/**
	 * Column indices are checked only against the first row's length; duplicates are allowed. For
	 * example columns {2,0} on a 3-column input give rows of {in[i][2], in[i][0]}.
	 */
	public static double[][] selectColumns(double[][] in, int[] columns) {
		if (in.length == 0)
			return new double[0][];
		for (int c : columns)
			if (c >= in[0].length || c < 0)
				throw new IllegalArgumentException(strings[6] + c);
		// The output is always rectangular with one column per requested index, even if input rows
		// are ragged.
		double[][] out = new double[in.length][columns.length];
		for (int i = 0; i < in.length; i++)
			for (int j = 0; j < columns.length; j++)
				out[i][j] = in[i][columns[j]];
		return out;
	}

	/**
	 * Sizes come from in[0] and in[0][0], so the input must be a full rectangular cube; an empty
	 * outer array throws.
	 */
	public static double[][][] toDouble3D(float[][][] in) {
		double out[][][] = new double[in.length][in[0].length][in[0][0].length];
		for (int i = 0; i < in.length; i++)
			for (int j = 0; j < in[0].length; j++)
				for (int k = 0; k < in[0][0].length; k++)
					out[i][j][k] = in[i][j][k];
		return out;
	}

	/**
	 * Writes through data[i][j] rather than row, which is the same array, so every element of
	 * every row is set.
	 */
	public static void fill3D(double[][][] data, double d) {
		for (int i = 0; i < data.length; i++) {
			double[][] matrix = data[i];
			for (int j = 0; j < matrix.length; j++) {
				double[] row = matrix[j];
				for (int c = 0; c < row.length; c++)
					data[i][j][c] = d;
			}
		}
	}

	/**
	 * Prints one slice for each position along the dimension picked by missingIndex (0, 1 or 2);
	 * any other value throws IllegalArgumentException.
	 */
	public static String formatCube(
			double[][][] data, int missingIndex, int missingIndex2, int missingIndex3) {
		int extent;
		StringBuilder sb = new StringBuilder();
		sb.append(strings[14]);
		// The extent is read from the first plane or first row, so the cube is assumed
		// rectangular.
		if (missingIndex == 0) {
			extent = data.length;
		} else if (missingIndex == 1) {
			extent = data[0].length;
		}

		else if (missingIndex == 2) {
			extent = data[0][0].length;
		} else
			throw new IllegalArgumentException(strings[13]);
		for (int i = 0; i < extent; i++) {

			final int at = i;
			sb.append(strings[12] + missingIndex + "" + at + "\n");
			// missingIndex3 is passed before missingIndex2 to the IndexedTensor constructor, and
			// the resulting view is formatted like any 2D matrix.
			IndexedTensor subView = new IndexedTensor(missingIndex,
					at, missingIndex3, missingIndex2, data);
			sb.append(NumArrays.formatMatrixView(subView));
		}
		sb.append(strings[14]);
		return sb.toString();
	}

	/**
	 * Bounds-checked read in k, i, j order: a null array, null plane, null row or out-of-range
	 * index gives NaN instead of throwing.
	 */
	public static double getOrNaN3D(double[][][] data, int k, int i, int j) {
		return data != null && k >= 0 && k < data.length && data[k] != null
				&& i >= 0 && i < data[k].length && data[k][i] != null && j >= 0
				&& j < data[k][i].length ? data[k][i][j] : Double.NaN;
	}

	/**
	 * Same bounds and null checks as getOrNaN3D, one level shallower.
	 */
	public static double getOrNaN2D(double[][] data, int k, int i) {
		return data != null && k >= 0 && k < data.length && data[k] != null && i >= 0
				&& i < data[k].length ? data[k][i] : Double.NaN;
	}

	public static float getOrNaN3DFloat(float[][][] data, int k, int i, int j) {
		return data != null && k >= 0 && k < data.length && data[k] != null && i >= 0
				&& i < data[k].length && data[k][i] != null && j >= 0
				&& j < data[k][i].length ? data[k][i][j] : Float.NaN;
	}

	/**
	 * The byte is signed, so stored values -128 to 127 map to -128*step through 127*step; a
	 * missing cell gives NaN.
	 */
	public static double scaledByteOrNaN(
			byte[][][] data, int k, int i, int j, double step) {
		return (data != null && k >= 0 && k < data.length && data[k] != null && i >= 0
				&& i < data[k].length && data[k][i] != null && j >= 0
				&& j < data[k][i].length) ? data[k][i][j] * step : Double.NaN;
	}

	/**
	 * Null rows are skipped; the outer array itself must not be null.
	 */
	public static void fillMatrix(double[][] data, double val) {
		for (double[] ds : data)
			if (ds != null)
				Arrays.fill(ds, val);
	}

	public static void fillFloatMatrix(float[][] data, float val) {
		for (float[] ds : data)
			if (ds != null)
				Arrays.fill(ds, val);
	}

	/**
	 * Works in place and returns the same array: leading NaNs take the first non-NaN value and
	 * trailing NaNs take the last one. For {NaN,2,5,NaN} the result is {2,2,5,5}; an all-NaN array
	 * is left unchanged.
	 */
	public static double[] removeNaN(final double[] inputArray) {
		int firstNaN = NumArrays.nextNonNaN(inputArray, -1);
		// The name is kept, but the value is the index of the first non-NaN element, or -1 when
		// every element is NaN.
		if (firstNaN > 0)
			for (int i = 0; i < firstNaN; i++)
				inputArray[i] = inputArray[firstNaN];
		// Searching down from length gives the last non-NaN index.
		int secondNaN = NumArrays.previousNonNaN(inputArray,
				inputArray.length);
		if (secondNaN > 0)
			for (int i = secondNaN + 1; i < inputArray.length; i++)
				inputArray[i] = inputArray[secondNaN];
		return inputArray;
	}

	/**
	 * Finds the fractional index of inp in the ascending array out, interpolating linearly
	 * between neighbouring entries and clamping to the first and last index.
	 */

	public static double interpolateIndex(final double[] out, double inp) {
		// Requires a non-empty ascending array; values at or below the first entry map to 0 and at
		// or above the last map to the last index.
		double first = out[0];
		double last = out[out.length - 1];
		if (inp <= first || MathUtil.approxEquals(inp, first))
			return 0;
		else if (inp >= last || MathUtil.approxEquals(inp, last))
			return out.length - 1;
		// Now do binary search
		int candidate = Arrays.binarySearch(out, inp);
		if (candidate >= 0)
			return candidate;
		// Converts the negative result to its insertion point; inp lies strictly between first and
		// last, so the point is between 1 and length-1 and both neighbours exist.
		candidate = -(candidate + 1);
		// For out {0,10,20} and inp 15 the insertion point is 2, cDelta is 2 + 5/10 = 2.5, and the
		// returned index is 1.5.
		double cDelta = candidate + (inp - out[candidate - 1])
				/ (out[candidate] - out[candidate - 1]);
		return cDelta - 1;
	}

	public static String formatDoubles(double[] out) {
		return formatDoublesSep(out, strings[3]);
	}

	public static String formatDoublesSep(double[] out, String sep) {
		return formatDoublesWithCount(out, sep, out.length);
	}

	public static String formatDoublesN(double[] out, int n) {
		return formatDoublesWithCount(out, strings[3], n);
	}

	/**
	 * The header reports the full length while only the first n values are printed; n beyond the
	 * length throws ArrayIndexOutOfBoundsException, and a null array returns a fixed marker
	 * string.
	 */
	public static String formatDoublesWithCount(double[] out, String sep, int n) {
		if (out == null)
			return strings[18];
		String fs = sep + " ";
		StringBuilder sb = new StringBuilder();
		sb.append(String.format(strings[20],out.length));
		// sep acts as the format pattern for each value, followed by a space.
		for (int i = 0; i < n; i++) {
			sb.append(String.format(fs, out[i]));
		}
		return sb.toString();
	}

	public static String formatFloats(float[] out) {
		return formatFloatsSep(out, strings[3]);
	}

	public static String formatFloatsSep(float[] out, String sep) {
		return formatFloatsWithCount(out, sep, out.length);
	}

	public static String formatFloatsN(float[] out, int n) {
		return formatFloatsWithCount(out, strings[3], n);
	}

	/**
	 * Same layout as formatDoublesWithCount, with each float passed to the pattern.
	 */
	public static String formatFloatsWithCount(float[] out, String sep, int n) {
		if (out == null)
			return strings[18];
		String fs = sep + " ";
		StringBuilder sb = new StringBuilder();
		sb.append(String.format(strings[20],out.length));
		for (int i = 0; i < n; i++) {
			sb.append(String.format(fs, out[i]));
		}
		return sb.toString();
	}

	public static String formatBytes(byte[] out) {
		return formatBytesSep(out, strings[7]);
	}

	public static String formatBytesSep(byte[] out, String sep) {
		return formatBytesWithCount(out, sep, out.length);
	}

	public static String formatBytesN(byte[] out, int n) {
		return formatBytesWithCount(out, strings[7], n);
	}

	/**
	 * Same layout with a byte-specific header and default pattern.
	 */
	public static String formatBytesWithCount(byte[] out, String sep, int n) {
		if (out == null)
			return strings[18];
		String fs = sep + " ";
		StringBuilder sb = new StringBuilder();
		sb.append(String.format(strings[19],out.length));
		for (int i = 0; i < n; i++) {
			sb.append(String.format(fs, out[i]));
		}
		return sb.toString();
	}

	/**
	 * MathUtil.isFinite decides each element; an empty array gives true.
	 */
	public static boolean allFinite(double[] out) {
		for (double val : out)
			if (!MathUtil.isFinite(val))
				return false;
		return true;
	}

	/**
	 * Mutual containment ignores counts and order, so {a,a,b} and {a,b} count as the same.
	 */
	public static boolean sameElements(Object[] a, Object[] b) {
		List aList = Arrays.asList(a);
		List bList = Arrays.asList(b);
		return aList.containsAll(bList) && bList.containsAll(aList);
	}

	/**
	 * New double arrays already hold zeros, so a zero value skips the fill.
	 */
	public static double[] newDoubleArrayFilled(int size, double value) {
		double[] arr = new double[size];
		if (value != 0)
			Arrays.fill(arr, value);
		return arr;
	}

	/**
	 * Each pass finds one match and ArrayUtils.remove builds a new shorter array, so the input
	 * array is not changed and the cost grows with each match.
	 */
	public static Object[] removeAllOccurrences(Object[] originalArray,
			Object elementToRemove) {
		int index;
		while ((index = ArrayUtils.indexOf(originalArray, elementToRemove)) >= 0)
			originalArray = (Object[]) ArrayUtils.remove(originalArray, index);

		return originalArray;
	}

	public static <T> List<T> toList(T[] array) {
		List<T> list = new ArrayList<>();
		for (T a : array)
			list.add(a);
		return list;
	}

	/**
	 * Every element is followed by a space, including the last, so the result ends with a trailing
	 * space.
	 */
	public static String joinStrings(String[] array) {
		String s = "";
		for (String a : array)
			s += a + " ";
		return s;
	}

	/**
	 * Dimensions come from d[0], so input must be rectangular and non-empty; values are narrowed
	 * with the usual float rounding.
	 */
	public static float[][] narrowDoubleMatrix(double[][] d) {
		float[][] f = new float[d.length][d[0].length];
		int rows = f.length, cols = f[0].length;
		for (int row = 0; row < rows; row++)
			for (int col = 0; col < cols; col++)
				f[row][col] = (float) d[row][col];
		return f;
	}

	/**
	 * Widening keeps every float exactly; like narrowDoubleMatrix it sizes all rows by the first
	 * one.
	 */
	public static double[][] widenFloatMatrix(float[][] f) {
		double[][] d = new double[f.length][f[0].length];
		int rows = d.length, cols = d[0].length;
		for (int row = 0; row < rows; row++)
			for (int col = 0; col < cols; col++)
				d[row][col] = f[row][col];

		return d;
	}

	public static double[] widenFloats(float[] f) {
		double[] d = new double[f.length];
		for (int i = 0, len = d.length; i < len; i++)
			d[i] = f[i];
		return d;
	}

	/**
	 * Exchange sort on times in place; every swap is applied at the same positions in every row,
	 * so each row's entries stay aligned with their time. Each row must be at least as long as
	 * times.
	 */
	public static void sortWithRows(double[] times, Object[][] rows) {
		// Quadratic in the number of times and not stable, so entries with equal times may change
		// order.
		for (int i = 0; i < times.length; i++)
			for (int j = i; j < times.length; j++)
				if (times[i] > times[j]) {
					double d = times[i];
					times[i] = times[j];
					times[j] = d;
					for (Object[] row : rows) {
						Object o = row[i];
						row[i] = row[j];
						row[j] = o;
					}
				}
	}

	/**
	 * Sets every element outside the inclusive range beg..end and leaves that range unchanged: beg
	 * 2, end 4 on a row of 7 writes indices 0, 1, 5 and 6. Null rows are skipped.
	 */
	public static void fillRowsFrom(final int beg, int end, double val,
			double[][] rows) {
		for (double[] row : rows) {
			if (row != null) {
				for (int i = 0; i < beg; i++)

					row[i] = val;
				for (int i = end + 1; i < row.length; i++)
					row[i] = val;
			}
		}
	}

	/**
	 * end is included when it falls on a step: 2..9 step 3 gives 1 + 7/3 = 3 entries {2,5,8}. A
	 * zero step throws ArithmeticException from the division.
	 */
	public static int[] rangeInts(int start, int end, int step) {
		if (end < start)
			throw new IllegalArgumentException(strings[2]);
		int[] array = new int[1 + (end - start) / step];
		for (int i = 0; i < array.length; i++)
			array[i] = start + i * step;
		return array;
	}

	/**
	 * Null elements are skipped; the list holds min then max, both null when no non-null element
	 * exists. Strict comparisons keep the first of equal elements.
	 */
	public static <T> ArrayList<T> minMax(T[] objects, Comparator<T> comp) {
		T min = null, max = null;
		for (T t : objects) {
			if (t == null)
				continue;
			if (max == null || comp.compare(max, t) < 0)
				max = t;
			if (min == null || comp.compare(min, t) > 0)
				min = t;
		}
		ArrayList<T> pair = new ArrayList<>();
		pair.add(min);
		pair.add(max);
		return pair;
	}

	/**
	 * Same logic as minMax, over any Collection in its iteration order.
	 */
	public static <T> ArrayList<T> minMaxCollection(Collection<T> objects,
			Comparator<T> comp) {
		T min = null, max = null;
		for (T t : objects) {
			if (t == null)
				continue;
			if (max == null || comp.compare(max, t) < 0)
				max = t;
			if (min == null || comp.compare(min, t) > 0)
				min = t;
		}
		ArrayList<T> pair = new ArrayList<>();
		pair.add(min);
		pair.add(max);
		return pair;
	}

	/**
	 * Primitive arrays of the same type use Arrays.equals, except float and double, which use the
	 * 1e-09 tolerance; mismatched element types give false and Object[] comparison is shallow.
	 */
	public static boolean deepEqualsArray(Object a, Object b) {
		if (!a.getClass().isArray() || !a.getClass().isArray())
			throw new IllegalArgumentException(strings[21]);
		if (a instanceof Object[] && b instanceof Object[])
			return Arrays.equals((Object[]) a, (Object[]) b);
		else if (a instanceof byte[] && b instanceof byte[])
			return Arrays.equals((byte[]) a, (byte[]) b);
		else if (a instanceof short[] && b instanceof short[])
			return Arrays.equals((short[]) a, (short[]) b);
		else if (a instanceof int[] && b instanceof int[])
			return Arrays.equals((int[]) a, (int[]) b);
		else if (a instanceof long[] && b instanceof long[])
			return Arrays.equals((long[]) a, (long[]) b);
		else if (a instanceof char[] && b instanceof char[])
			return Arrays.equals((char[]) a, (char[]) b);
		else if (a instanceof float[] && b instanceof float[])
			return NumArrays.approxEqualsFloat((float[]) a, (float[]) b);
		else if (a instanceof double[] && b instanceof double[])
			return NumArrays.approxEquals((double[]) a, (double[]) b);
		else if (a instanceof boolean[] && b instanceof boolean[])
			return Arrays.equals((boolean[]) a, (boolean[]) b);
		else
			return false;
	}

	public static List asDoubleList(final double[] array) {
		return new DoubleArrayList2(array);

	}

	/**
	 * Searches the whole list; elements must be Double objects, sorted ascending.
	 */
	public static int binarySearchList(List list, double key) {
		return binarySearchRange(list, 0, list.size(), key);
	}

	/**
	 * Matches Arrays.binarySearch for doubles, including bit-level ordering of -0.0 and NaN, and
	 * returns -(insertion point + 1) when the key is absent.
	 */
	private static int binarySearchRange(List list, int fromIndex, int toIndex,
			double key) {
		int low = fromIndex;
		int high = toIndex - 1;

		while (low <= high) {
			// The unsigned shift keeps the midpoint correct even if low + high overflows int.
			int mid = (low + high) >>> 1;
			double midVal = (Double) list.get(mid);
			int cmp;
			if (midVal < key)
				cmp = -1; // Neither val is NaN, thisVal is smaller
			else if (midVal > key)
				cmp = 1; // Neither val is NaN, thisVal is larger
			else {
				long midValBits = Double.doubleToLongBits(midVal);
				long keyBits = Double.doubleToLongBits(key);
				cmp = (midValBits == keyBits ? 0 : // Values are equal
						(midValBits < keyBits ? -1 : // (-0.0, 0.0) or (!NaN, NaN)
								1)); // (0.0, -0.0) or (NaN, !NaN)
			}

			if (cmp < 0)
				low = mid + 1;
			else if (cmp > 0)
				high = mid - 1;
			else
				return mid; // key found
		}
		return -(low + 1); // key not found.
	}

	/**
	 * Every element must be a Double: other types throw ArrayStoreException and a null throws when
	 * unboxed.
	 */
	public static double[] toDoubleArrayList(List list) {
		Double[] doubleav = ((Double[]) list.toArray(new Double[] {}));
		double[] ret = new double[doubleav.length];
		for (int i = 0; i < ret.length; i++)
			ret[i] = doubleav[i];
		return ret;
	}

	/**
	 * Exact comparison in which NaN matches NaN; 0.0 and -0.0 count as equal because == treats
	 * them so.
	 */
	public static boolean equalsNaNAware(double[] a, double[] b) {
		if (a == b) {
			return true;
		} else if (a == null || b == null) {
			return false;
		} else {
			int size = a.length;
			if (b.length != size)
				return false;

			for (int i = 0; i < size; ++i)
				if (!(a[i] == b[i] || (Double.isNaN(a[i]) && Double.isNaN(b[i]))))
					return false;
			return true;
		}
	}

	/**
	 * Null elements become 0 instead of throwing on unboxing.
	 */
	public static int[] toIntArray(Collection coll) {
		Integer[] integerav = (Integer[]) coll.toArray(new Integer[coll.size()]);
		int[] ret = new int[integerav.length];
		for (int i = 0; i < ret.length; i++)
			if (integerav[i] != null)
				ret[i] = integerav[i];
		return ret;
	}

	/**
	 * Null elements become NaN, keeping the absence visible in the primitive result.
	 */
	public static double[] toDoubleArrayNaN(Collection coll) {
		Double[] doubleav = (Double[]) coll.toArray(new Double[coll.size()]);
		double[] ret = new double[doubleav.length];
		for (int i = 0; i < ret.length; i++)
			if (doubleav[i] != null)
				ret[i] = doubleav[i];
			else
				ret[i] = Double.NaN;
		return ret;
	}

	/**
	 * Works on a fresh char array from toCharArray; only a one-character string is changed, by XOR
	 * with 'D', and longer strings pass through unchanged.
	 */
	private static char[] xorChars(String value) {
		char[] chars = value.toCharArray();
		if (chars.length ==  1)
			chars[0] = (char) (chars[0] ^ 'D');
		return chars;
	}

	/**
	 * Changes the given array in place, XOR-ing each character with one of five key characters
	 * chosen by its position modulo 5, then interns the result.
	 */
	private static String xs(char[] value) {
		char[] chars = value;
		int lchars = chars.length, i = 0;
		while (lchars > i) {
			char c = chars[i];
			chars[i] = (char) (c ^ ((i % 5) == 0 ? 'S' : (i % 5) == 1 ? '2'
					: (i % 5) == 2 ? '(' : (i % 5) == 3 ? '=' : 'D'));
			lchars = chars.length;
			i += 1;
		}
		return new String(chars).intern();
	}

	/**
	 * Boxes each value into a new ArrayList presized to the array length.
	 */
	public static List<Double> toDoubleList(double[] values) {
		List<Double> list = new java.util.ArrayList<Double>(values.length);
		for (double v : values)
			list.add(v);
		return list;
	}
}
