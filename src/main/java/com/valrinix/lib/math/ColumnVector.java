/*
 * Represents an n-by-1 Matrix and adds single-index access, dot products and norms. Most
 * operations call the Matrix version through super and convert the result with toVector, so
 * callers get a ColumnVector back. The overrides at the end send the Matrix-typed entry points
 * through those column methods, so Matrix code calling scale, add or similar on a vector also gets
 * a vector back.
 */
package com.valrinix.lib.math;

public class ColumnVector extends Matrix
{
	/**
	 * Wraps the first size entries of the array as a size-by-1 matrix.
	 */
	public ColumnVector(double[] vector, int size)
	{
		super(vector, size, 1);
	}
	
	public ColumnVector(float[] vector, int size)
	{
		super(vector, size, 1);
	}
    
	/**
	 * Uses the full array length as the row count.
	 */
	public ColumnVector(double[] vector)
	{
		this(vector, vector.length);
	}

	public ColumnVector(float[] vector)
	{
		this(vector, vector.length);
	}
	
	public ColumnVector(int size)
	{
		super(size, 1);
	}
	
	public ColumnVector(int size, boolean isComplex)
	{
		super(size, 1, isComplex);
	}

	public ColumnVector(int size, boolean isComplex, boolean isSparse)
	{
		super(size, 1, isComplex, isSparse);
	}
	
	public void setValue(int i, double val)
	{
		super.set(i, 0, val);
	}	

	public double getDouble(int r)
	{		
		// Reads row r of the single column.
		return getDoubleValue(r, 0);
	}
    
	public double getDoubleRow(int r)
	{
		return getDouble(r, 0);
	}
    
	public float getFloat(int r)
	{
		return getFloat(r, 0);
	}
	
	public double[] getDoubles(int r)
	{
		return getComplexDouble(r, 0);
	}
	
	public float[] getFloats(int r)
	{
		return getComplexFloat(r, 0);
	}
	
	public ColumnVector transposedProduct(ColumnVector A)
	{
		return toDouble().multiply(A).toVector();
	}
    
	/**
	 * Takes entry (0,0) of the product built by transposedProduct.
	 */
	public double dot(ColumnVector A)
	{ 
		return transposedProduct(A).getDouble(0, 0);
	}	

	public float dotFloat(ColumnVector A)
	{ 
		return transposedProduct(A).getFloat(0, 0);
	}	
	
	public double[] dotDoubles(ColumnVector A)
	{
		return transposedProduct(A).getComplexDouble(0, 0);
	}
	
	public float[] dotFloats(ColumnVector A)
	{
		return transposedProduct(A).getComplexFloat(0, 0);
	}
	
	public double norm()
	{	
		// For complex data only the real part of the self-product goes into the square root, so
		// the root is taken of a real value.
		if (complex) return Math.sqrt(transposedProduct(this).realPartColumn().getDoubleValue(0, 0));
		else return Math.sqrt(dot(this));
	}
	
	public float normFloat()
	{
		if (complex) return (float) Math.sqrt(transposedProduct(this).realPartColumn().getFloat(0, 0));
		else return (float) Math.sqrt(dotFloat(this));
	}
	
	public ColumnVector copy()
	{
		return super.emptyLike().toVector();
	}
	
	public ColumnVector getColumn(int col)
	{
		return super.create(col, 1).toVector();
	}
	
	@Override
	public Matrix identityLike()
	{
		return super.identity(rows);
	}
	
	public ColumnVector scaleColumn(float val)
	{
		return super.scale(val).toVector();
	}
	
	public ColumnVector scaleColumn(double val)
	{
		return super.scale(val).toVector();
	}	
	
	public ColumnVector scaleColumn(float[] val)
	{
		return super.scale(val).toVector();
	}	
		
	public ColumnVector scaleColumn(double[] val)
	{
		return super.scale(val).toVector();
	}
	
	public ColumnVector addMatrix(Matrix B)
	{
		return super.add(B).toVector();
	}
    
	public ColumnVector subtractMatrix(Matrix B)
	{
		return super.subtract(B).toVector();
	}
	
	public ColumnVector scaledAddColumn(double alpha, Matrix dB)
	{
		return super.scaledAdd(alpha, dB).toVector();
	}
	
	public ColumnVector scaledAddColumn(float alpha, Matrix dB)
	{
		return super.scaledAdd(alpha, dB).toVector();
	}	
		
	public ColumnVector scaledAddColumn(double[] alpha, Matrix dB)
	{
		return super.scaledAdd(alpha, dB).toVector();
	}
	
	public ColumnVector scaledAddColumn(float[] alpha, Matrix dB)
	{
		return super.scaledAdd(alpha, dB).toVector();
	}

	public ColumnVector inverse()
	{
		return super.adjoint().toVector();
	}

	public static ColumnVector concatenateColumns(ColumnVector[] A)
	{
		return Matrix.concatenateBlocks(A, A.length, 1).toVector();
	}
	
	public boolean isSquare()
	{
		return isReal();
	}

	public boolean isDiagonal()
	{
		return isComplex();
	}

	public int size()
	{
		return getRows();
	}
	
	public ColumnVector toDoubleStorageColumn()
	{
		return super.toDoubleStorage().toVector();
	}
	
	public ColumnVector toFloatStorageColumn()
	{
		return super.toFloatStorage().toVector();
	}
	
	public ColumnVector toComplexColumn()
	{
		return super.toComplex().toVector();
	}
	
	public ColumnVector realPartColumn()
	{
		return super.realPart().toVector();
	}
	
	public ColumnVector imagPartColumn()
	{
		return super.imagPart().toVector();
	}
	
	public ColumnVector conjugateColumn()
	{
		return super.conjugate().toVector();
	}
	
	public ColumnVector mapColumn(RealFunction f)
	{
		return super.map(f).toVector();
	}
	
	public ColumnVector mapColumn(VectorMap f)
	{
		return super.mapComplex(f).toVector();
	}
	
	/**
	 * Scales by 1/norm(). A zero vector makes the factor infinite.
	 */
	public ColumnVector normalize()
	{
		return scaleColumn(1.0 / norm());
	}
	
	@Override	
	public String toString()
	{
		// Writes each entry followed by a space, so entries 1 and 2 give "1.0 2.0 ", with a
		// trailing space.
		String str = "";
		
		for (int i = 0; i < rows; i++) str += getDouble(i) + " ";
		
		return str;
	}
	
	// The overrides below return the column-typed results of the methods above
	@Override 
	public Matrix emptyLike()
	{
		// Goes through copy(), which calls Matrix.emptyLike directly, so there is no loop back
		// into this override.
		return copy();
	}

	@Override 
	public Matrix scale(double val)
	{
		return scaleColumn(val);
	}
	
	@Override
	public Matrix scale(float val)
	{
		return scaleColumn(val);
	}
	
	@Override
	public Matrix scale(double[] val)
	{
		return scaleColumn(val);
	}
	
	@Override
	public Matrix scale(float[] val)
	{
		return scaleColumn(val);		
	}
	
	@Override
	public Matrix add(Matrix dB)
	{
		return addMatrix(dB);
	}

	@Override
	public Matrix subtract(Matrix dB)
	{
		return subtractMatrix(dB);
	}
	
	@Override 
	public Matrix scaledAdd(double v, Matrix dB)
	{
		return scaledAddColumn(v, dB);
	}
	
	@Override 	
	public Matrix scaledAdd(float v, Matrix dB)
	{
		return scaledAddColumn(v, dB);
	}
	
	@Override 
	public Matrix scaledAdd(double[] v, Matrix dB)
	{
		return scaledAddColumn(v, dB);
	}
	
	@Override 
	public Matrix scaledAdd(float[] v, Matrix dB)
	{
		return scaledAddColumn(v, dB);
	}
	
	@Override
	public Matrix adjoint()
	{
		return inverse();
	}
	
	@Override 	
	public Matrix toDoubleStorage()
	{
		return toDoubleStorageColumn();
	}
	
	@Override
	public Matrix toFloatStorage()
	{
		return toFloatStorageColumn();
	}
	
	@Override
	public Matrix toComplex()
	{
		return toComplexColumn();
	}
	
	@Override
	public Matrix realPart()
	{
		return realPartColumn();
	}
	
	@Override
	public Matrix imagPart()
	{
		return imagPartColumn();
	}
	
	@Override 
	public Matrix conjugate()
	{
		return conjugateColumn();
	}
	
	@Override
	public Matrix map(RealFunction f)
	{
		return mapColumn(f);
	}	
		
	@Override
	public Matrix mapComplex(VectorMap f)
	{
		return mapColumn(f);
	}
}
