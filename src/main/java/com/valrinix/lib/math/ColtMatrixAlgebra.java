/*
 * Runs matrix operations through the Colt linear algebra library. Each operation first calls
 * materialize, which converts an operand's row-major double array into a Colt dense matrix and
 * caches it in the operand's tag. The Colt result is then wrapped in a new Matrix whose tag holds
 * the data and whose shape and flags are copied from the operands. Result data lives only in the
 * tag until finish copies it back into a flat double array and clears the tag. Only real,
 * double-precision, row-major input can be converted; anything else throws
 * UnsupportedOperationException, and isSupported reports false.
 */
package com.valrinix.lib.math;

import cern.colt.matrix.DoubleMatrix2D;
import cern.colt.matrix.impl.DenseDoubleMatrix2D;
import cern.colt.matrix.linalg.Algebra;
import cern.jet.math.Functions;

public class ColtMatrixAlgebra extends MathBackend {
	/**
	 * Texts for the UnsupportedOperationException cases; index 3 is shared by both per-element
	 * scale variants.
	 */
	private static String[] messages = new String[] { xorToString(toKeyChars("")), xorToString(toKeyChars("")), xorToString(toKeyChars("")), xorToString(toKeyChars("")) };

	public Matrix copy(Matrix m) {
		// Passes m as the only block of a 1 by 1 block layout.
		return Matrix.concatenateBlocks(new Matrix[] { m }, 1, 1);
	}

	public Matrix determinant(Matrix m) {
		materialize(m);
		double det = Algebra.ZERO.det((DoubleMatrix2D) m.tag);
		// The determinant is wrapped as a 1x1 matrix so it is returned as the same Matrix type as
		// every other operation.
		return new Matrix(new double[] { det }, 1, 1);
	}

	public Matrix inverse(Matrix m) {
		materialize(m);
		DoubleMatrix2D tag = Algebra.ZERO.inverse((DoubleMatrix2D) m.tag);
		Matrix ret = new Matrix();
		ret.rows = m.rows;
		ret.cols = m.cols;
		ret.complex = m.complex;
		ret.doublePrecision = m.doublePrecision;
		ret.tag = tag;
		return ret;
	}

	public Matrix multiply(Matrix lhs, Matrix rhs) {
		materialize(lhs);
		materialize(rhs);
		// The result takes its rows from lhs and its columns from rhs, e.g. 2x3 times 3x4 gives
		// 2x4.
		DoubleMatrix2D mult = Algebra.ZERO.mult((DoubleMatrix2D) lhs.tag, (DoubleMatrix2D) rhs.tag);
		Matrix ret = new Matrix();
		ret.rows = lhs.rows;
		ret.cols = rhs.cols;
		ret.tag = mult;
		ret.complex = lhs.complex;
		ret.doublePrecision = lhs.doublePrecision;
		return ret;
	}

	public Matrix solve(Matrix lhs, Matrix rhs) {
		materialize(lhs);
		materialize(rhs);
		// Solves lhs * X = rhs in Colt, giving one solution column per rhs column.
		DoubleMatrix2D solve = Algebra.ZERO.solve((DoubleMatrix2D) lhs.tag, (DoubleMatrix2D) rhs.tag);
		Matrix ret = new Matrix();
		ret.rows = lhs.rows;
		ret.cols = rhs.cols;
		ret.tag = solve;
		ret.complex = lhs.complex;
		ret.doublePrecision = lhs.doublePrecision;
		return ret;
	}

	/**
	 * Computes m + scale * transpose element by element; the second operand is used as given, not
	 * transposed here.
	 */
	public Matrix addScaled(Matrix m, Matrix transpose, double scale) {
		materialize(m);
		materialize(transpose);
		DoubleMatrix2D a = (DoubleMatrix2D) m.tag;
		DoubleMatrix2D b = (DoubleMatrix2D) transpose.tag;
		DoubleMatrix2D result = a.copy();
		// chain(plus, identity, mult(scale)) evaluates a + b*scale per cell, e.g. a=2, b=3,
		// scale=0.5 gives 3.5; working on a copy leaves m's cached tag unchanged.
		result.assign(b, Functions.chain(Functions.plus, Functions.identity, Functions.mult(scale)));
		Matrix ret = new Matrix();
		ret.tag = result;
		ret.rows = m.rows;
		ret.cols = m.cols;
		ret.complex = m.complex;
		ret.doublePrecision = m.doublePrecision;
		return ret;
	}

	public Matrix addScaledFloat(Matrix m, Matrix transpose, float scale) {
		return addScaled(m, transpose, (double) scale);
	}

	/**
	 * Per-element scale arrays are not handled by this backend, so both array variants always
	 * throw.
	 */
	public Matrix addScaledArray(Matrix a, Matrix b, double[] scale) {
		throw new UnsupportedOperationException(messages[3]);
	}

	public Matrix addScaledFloatArray(Matrix a, Matrix b, float[] scale) {
		throw new UnsupportedOperationException(messages[3]);
	}

	public Matrix transpose(Matrix m, boolean skipConj) {
		materialize(m);
		// materialize rejects complex matrices, so only real data reaches here and a plain
		// transpose is enough; a 2x3 input becomes 3x2.
		DoubleMatrix2D tm = Algebra.ZERO.transpose((DoubleMatrix2D) m.tag);
		Matrix ret = new Matrix();
		ret.rows = m.cols;
		ret.cols = m.rows;
		ret.tag = tm;
		ret.complex = m.complex;
		ret.doublePrecision = m.doublePrecision;
		return ret;
	}

	public Matrix add(Matrix a, Matrix b) {
		return addScaled(a, b, 1.0);
	}

	protected void prepare(Matrix m) {
		materialize(m);
	}

	/**
	 * Locks both the backend and m; a non-null tag means m was already converted, so repeated
	 * calls reuse the cached Colt matrix.
	 */
	protected synchronized void materialize(Matrix m) {
		synchronized (m) {
			if (m.tag != null) {
				return;
			}
			if (!m.doublePrecision) {
				throw new UnsupportedOperationException(messages[2]);
			}
			if (m.complex) {
				throw new UnsupportedOperationException(messages[0]);
			}

			// Row i starts at offset i*cols in the flat array, e.g. with 3 columns row 2 is copied
			// from index 6.
			double[][] vals = new double[m.rows][m.cols];
			if (m.rowMajor) {
				for (int i = 0; i < m.rows; i++)
					System.arraycopy(m.doubles, i * m.cols, vals[i], 0, m.cols);
			} else {
				throw new UnsupportedOperationException(messages[1]);
			}
			DoubleMatrix2D runTag1 = new cern.colt.matrix.impl.DenseDoubleMatrix2D(m.rows, m.cols);

			runTag1.assign(vals);
			m.tag = runTag1;
		}
	}

	/**
	 * Converts a tag back into row-major doubles and clears the tag, so m describes plain real
	 * double data again. Shape is read from the Colt matrix because it can differ from the
	 * operands, as with transpose.
	 */
	public void finish(Matrix m) {
		synchronized (m) {
			if (m.tag == null) {
				return;
			}
			DenseDoubleMatrix2D ews = (DenseDoubleMatrix2D) m.tag;
			double[][] vals = ews.toArray();
			m.tag = null;
			m.doublePrecision = true;
			m.complex = false;
			m.rowMajor = true;
			m.rows = ews.rows();
			m.cols = ews.columns();
			m.floats = null;
			// Cell (i, j) goes to flat index i*cols + j.
			m.doubles = new double[m.rows * m.cols];
			for (int i = 0; i < m.rows; i++)
				System.arraycopy(vals[i], 0, m.doubles, i * m.cols, m.cols);
		}
	}

	public boolean isSupported() {
		return false;
	}

	// First decoding step: a single-character string gets its character XORed
	private static char[] toKeyChars(String str) {
		char[] chars = str.toCharArray();
		if (chars.length ==  1)
			chars[0] = (char) (chars[0] ^ 'O');
		return chars;
	}

	// Second decoding step: XOR with a repeating five-character key
	private static String xorToString(char[] chars) {
		for (int i = 0; i < chars.length; i++)
			switch (i % 5) {
			case 0:
				chars[i] = ((char) (chars[i] ^ '.')); break;
			case 1:
				chars[i] = ((char) (chars[i] ^ 't')); break;
			case 2:
				chars[i] = ((char) (chars[i] ^ '1')); break;
			case 3:
				chars[i] = ((char) (chars[i] ^ '\022')); break;
			case 4:
				chars[i] = ((char) (chars[i] ^ 'O'));
			}
		return new String(chars).intern();
	}
}
