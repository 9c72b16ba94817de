package com.valrinix.lib.math;

abstract public class MathBackend
{
	abstract public boolean isSupported();
	
	abstract public Matrix multiply(Matrix A, Matrix X);	
	abstract public Matrix inverse(Matrix A);
	
	abstract public Matrix add(Matrix a, Matrix b);

	abstract public Matrix addScaled(Matrix A, Matrix Y, double m);
	abstract public Matrix addScaledFloat(Matrix A, Matrix Y, float m);
	abstract public Matrix addScaledArray(Matrix A, Matrix Y, double[] m);
	abstract public Matrix addScaledFloatArray(Matrix A, Matrix Y, float[] m);

	abstract public Matrix copy(Matrix A);
	
	abstract public Matrix transpose(Matrix A, boolean inPlace);
	
	abstract public Matrix determinant(Matrix A);
	
	private static MathBackend instance = new ValidatedMatrixMath();
	
	public static MathBackend getInstance() { return instance; }
	public static void setInstance(MathBackend backend) { instance = backend; }

	public String getName() { return this.getClass().getName(); }
	
	// Wraps the current backend when it reports itself as unsupported
	public static void ensureInitialized()
	{
		if (!instance.isSupported()) setInstance(new SynchronizedOperator(instance));
	}
	
	abstract protected void prepare(Matrix A);
	abstract public void finish(Matrix A);	

	/** {@code destination + alpha * source}. */
	public Matrix combine(Matrix destination, Matrix source, double alpha) { return addScaled(destination, source, alpha); }
	public Matrix combine(Matrix destination, Matrix source, float alpha) { return addScaledFloat(destination, source, alpha); }
	public Matrix combine(Matrix destination, Matrix source, double[] alpha) { return addScaledArray(destination, source, alpha); }
	public Matrix combine(Matrix destination, Matrix source, float[] alpha) { return addScaledFloatArray(destination, source, alpha); }

	/** The transpose of A, conjugated when asked. */
	public Matrix convert(Matrix A, boolean conjugate) { return transpose(A, conjugate); }
	public Matrix transpose(Matrix A) { return transpose(A, false); }
	/** A copy of A: ColumnVector.inverse and Simplex's getters hand out copies through it. */
	public Matrix adjoint(Matrix A) { return copy(A); }

	public Matrix invert(Matrix A) { return inverse(A); }
	/** Solves {@code A X = B} for X. */
	public Matrix solve(Matrix A, Matrix B) { return multiply(inverse(A), B); }

	/** Waits until the pending work on A is finished. */
	public void sync(Matrix A) { finish(A); }
}
