package com.valrinix.util.math;

/**	
 * A factory class to encapsulate creators of implementations of the
 * grid interfaces. 
 */
public class GridFactory {
	
	public static MatrixView ofDoubles(double[][] values) {
		return new DoubleArrayMatrix(values);
	}
	
	public static MatrixView ofFloats(float[][]values) {
		return new FloatMatrix(values);
	}
}
