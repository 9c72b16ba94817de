/*
 * Applies a 4x4 matrix to 3-D points and directions written as homogeneous column vectors. Points
 * get w 1, so the translation column acts on them; directions get w 0, so it does not. Static
 * factories build the matrix from entries, arrays, AffineTransforms, axis specs or a camera frame.
 * multiply and compose chain transforms, and equality and hashing go by the matrix entries.
 */
package com.valrinix.experimental.interpolation;

import com.valrinix.lib.math.Matrix;
import com.valrinix.util.math.Point3D;
import com.valrinix.util.math.Vector3;

import fj.F;

import java.awt.geom.AffineTransform;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

/**
 * A transformation backed by a 4x4 matrix.
 */
public class Matrix4Transform extends SpatialTransform {

	private final Matrix matrix;
	private static String assertionMessage = z(z(""));

	public static Matrix4Transform of (final Matrix matrix) {
		return new Matrix4Transform(matrix);
	}

	/**
	 * The array is transposed after loading, so flat index i*4+j lands at j*4+i. Sixteen values
	 * given in the argument order of the sixteen-value of therefore yield the transposed matrix.
	 */
	public static Matrix4Transform of (final double[] d) {
		return of (new Matrix(d,4,4).transpose());
	}

	public static Matrix4Transform of (final double m00, final double m01, final double m02, final double m03, //
			final double m10, final double m11, final double m12, final double m13, //
			final double m20, final double m21, final double m22, final double m23, //
			final double m30, final double m31, final double m32, final double m33) {
		final double[] matrix = new double[]{ //
		m00, m01, m02, m03, //
		m10, m11, m12, m13, //
		m20, m21, m22, m23, //
		m30, m31, m32, m33, //
		};

		return of(new Matrix(matrix, 4, 4));
	}

	public static Matrix4Transform translation (final double x, final double y, final double z) {
		return of ( //
		1, 0, 0, x,//
		0, 1, 0, y,//
		0, 0, 1, z,//
		0, 0, 0, 1);
	}

	public static Matrix4Transform scaling (final double sx, final double sy, final double sz) {
		return of (sx, 0, 0, 0, //
		0, sy, 0, 0, //
		0, 0, sz, 0, //
		0, 0, 0, 1);
	}

	/**
	 * After the transpose the translate values land in the same slots where translation puts x and
	 * y, and the third row and column stay as identity.
	 */
	public static Matrix4Transform fromAffine (final AffineTransform t) {
		return of (new double[]{
		        t.getScaleX(), t.getShearY(), 0, 0,
		        t.getShearX(), t.getScaleY(), 0, 0,
		        0, 0, 1, 0,
		        t.getTranslateX(), t.getTranslateY(), 0, 1});
	}

	public static Matrix4Transform from (final AxisSpec axes) {
		return of (axes.toMatrix());
	}

	/**
	 * multiply applies its receiver first, so the eye is moved to the origin and the result is
	 * then projected onto the u, v and n rows; the eye point itself maps to (0, 0, 0).
	 */
	public static Matrix4Transform lookAt (final Vector3 u, final Vector3 v, final Vector3 n, final Point3D eye) {
		return translation(-eye.getX(), -eye.getY(), -eye.getZ()).multiply(of( //
				u.getX(), u.getY(), u.getZ(), 0, //
				v.getX(), v.getY(), v.getZ(), 0, //
				n.getX(), n.getY(), n.getZ(), 0, //
				0, 0, 0, 1));
	}

	public static F asFunction () {
		return new MatrixValuesFunction ();
	}

	public Matrix4Transform (Matrix matrix) {
		this.matrix = matrix;
		// Checked only when assertions are enabled; otherwise a matrix of another size is kept.
		assert (matrix.getCols() == 4 && matrix.getRows() == 4) : assertionMessage;
	}

	public Matrix4Transform (Matrix matrix, Matrix4Transform parent) {
		this(matrix);
		this.parent = parent;
	}


	@Override
	public Point3D transformPoint(final double x, final double y, final double z) {
		double[] vector = new double[]{x, y, z, 1};
		double[] result = matrix.multiply(new Matrix(vector, 4, 1)).getDoubleData();
		// The fourth component of the product is dropped without dividing by it.
		return new Point3D(result[0], result[1], result[2]);
	}

	@Override
	public Vector3 transformVector(final double x, final double y, final double z) {
		double[] vector = new double[]{x, y, z, 0};
		double[] result = matrix.multiply(new Matrix(vector, 4, 1)).getDoubleData();
		return new Vector3(result[0], result[1], result[2]);
	}


	@Override
	public Point3D transformPoint(final Point3D point) {
		return transformPoint(point.getX(), point.getY(), point.getZ());
	}

	@Override
	public Point3D transform(final Point3D point) {
		return transformPoint(point);
	}

	/** Callers name transformPoint also transformCoords and map. */
	public Point3D transformCoords(final double x, final double y, final double z) { return transformPoint(x, y, z); }

	public Point3D map(final Point3D point) { return transformPoint(point); }

	public Vector3 transformVector(final Vector3 direction) {
		return transformVector(direction.getX(), direction.getY(), direction.getZ());
	}

	/** The frame's transform as the 3-D layers read it (frame.data.awaitValue().getTransform()): already computed, this. */
	public Matrix4Transform awaitValue() {
		return this;
	}

	public Matrix4Transform getTransform() {
		return this;
	}

	public Matrix getMatrix() {
		return matrix;
	}

	/**
	 * Returns m2's matrix times this one, so with column vectors this transform runs first and m2
	 * second. For example, translation(1,0,0).multiply(scaling(2,2,2)) maps the origin to (2,0,0).
	 */
	public Matrix4Transform multiply (final Matrix4Transform m2) {
		return new Matrix4Transform(m2.matrix.multiply(matrix));
	}

	@Override
	public SpatialTransform compose(final SpatialTransform m2) {
		return m2 instanceof Matrix4Transform ? multiply((Matrix4Transform)m2) :
			super.compose(m2);
	}

	@Override
	public boolean isInvertible() {
		// Exact comparison, so any nonzero determinant, however small, counts as invertible.
		return matrix.determinant() != 0;
	}

	/**
	 * Calls the inherited cloneWith directly and casts the result; the override below calls this
	 * method, not the other way round, so there is no loop.
	 */
	public Matrix4Transform cloneTyped () {
		return (Matrix4Transform) super.cloneWith();
	}

	/**
	 * Builds a transform from the inverted matrix, with this as its parent.
	 */
	protected Matrix4Transform copy() {
		return new Matrix4Transform(matrix.invert(), this);
	}

	@Override
	public boolean equals(Object obj) {
		if (obj == this) {
			return true;
		}
		if (!(obj instanceof Matrix4Transform)) {
			return false;
		}
		final Matrix4Transform m2 = (Matrix4Transform) obj;
		// Compares the entry arrays element by element, matching hashCode, which hashes the same
		// array.
		return new EqualsBuilder().append(matrix.getDoubleData(), m2.matrix.getDoubleData()).isEquals();
	}

	@Override
	public int hashCode() {
		return new HashCodeBuilder().append(matrix.getDoubleData()).toHashCode();
	}

	@Override
	protected SpatialTransform duplicate() {
		// Delegates to copy, so the result carries the inverted matrix.
		return copy();
	}

	@Override
	public SpatialTransform cloneWith() {
		return cloneTyped();
	}

	// decodes the obfuscated string constants
	private static char[] z(final String s) {
		final char[] chars = s.toCharArray();
		if (chars.length == 1) {
			chars[0] ^= 0x56;
		}
		return chars;
	}

	private static String z(final char[] chars) {
		for (int i = 0; i < chars.length; i++) {
			final int key;
			switch (i % 5) {
			case 0:
				key = 96;
				break;
			case 1:
				key = 3;
				break;
			case 2:
				key = 102;
				break;
			case 3:
				key = 26;
				break;
			default:
				key = 86;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}
}
