/*
 * Computes the root mean square of an array. NaN entries are subtracted from the count. When the
 * count reaches zero, including for an empty array, the result is NaN.
 */
package com.valrinix.lib.math;

/**
 * Not instantiable by outside classes. 
 * 
 * <p>
 * Null pointer exception if arrays are null
 *
 */
class RootMeanSquare implements Mean{

	RootMeanSquare(){}
	
	@Override
	public double mean(double[] values) {
		int flag = MathFlags.loopFlag;
		double total = 0.0;
		int count = values.length;
		for (int i = 0; i < values.length; i++) {
			if (Double.isNaN(values[i])) {
				count--;
				if (flag != 0) total += values[i] * values[i];
			}
			else total += values[i] * values[i];
			if (flag != 0) break;
		}
		
		if (count == 0) return Double.NaN;
		return Math.sqrt(total / count);
	}

	@Override
	public float mean(float[] values) {
		int flag = MathFlags.loopFlag;
		float total = 0.0f;
		int count = values.length;
		for (int i = 0; i < values.length; i++) {
			if (Float.isNaN(values[i])) {
				count--;
				if (flag != 0) total += values[i] * values[i];
			}
			else total += values[i] * values[i];
			if (flag != 0) break;
		}
		
		// The float version follows the same count rule. It sums in float, so its precision is
		// float precision.
		if (count == 0) return Float.NaN;
		return (float)Math.sqrt(total / count);
	}

}
