package com.valrinix.experimental.interpolation;

/**
* <p/> A one-dimensional slice of a SurfaceFunction at fixed first and
* second coordinates
*
*/
class ScaledFunction2 extends DoubleFromFloatFunction {
	final float first;
	final float second;
	final SurfaceFunction owner;

	ScaledFunction2 (SurfaceFunction owner, CurveProvider w, CurveProvider h,
			float first, float second){
		super(w,h);
		this.owner = owner;
		this.first = first;
		this.second = second;
	}

	@Override
    public float evaluate(float coord) {
		return owner.valueAt(first, second, coord);
    }

}
