package com.valrinix.experimental.interpolation;

public interface Transformation {
	
	CurveProvider getSource();
	
	CurveProvider getTarget();
	
	
	float apply(float d);
	
	/**
	 * Applies this transform to the specified value.
	 * 
	 * @param d value to transform.
	 * @return corresponding value.
	 */
	double apply(double d);

	
	Transformation compose(Transformation t);

	
	boolean isIdentity();
	
	
	Transformation inverse();
	
}
