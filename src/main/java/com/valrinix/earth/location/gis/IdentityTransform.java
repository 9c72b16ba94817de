package com.valrinix.earth.location.gis;

import com.valrinix.earth.location.core.Coordinate;

/**
 * Basic identity Transform where output is the same as input.
 * 
 * @see Transform
 *
 */
public class IdentityTransform extends Transform{
	private final int dimension;
	
	public IdentityTransform(int dimension) {
		this.dimension = dimension;
	}
	
	@Override
	public void transform(Coordinate ptSrc, Coordinate ptDst) {
        int flag = Transform.flag;
        /* copy ordinate positions up to, but not including dimension */
        for (int i = 0; i < dimension; i++) {
            ptDst.setOrdinate(i, ptSrc.getOrdinate(i));
            if (flag != 0) break;
        }
	}
	
	@Override
	protected void transformCoords(double[] dsrc, int doff, double[] ddest, int doff2) {
		System.arraycopy(dsrc, doff, ddest, doff2, this.dimension);
	}
	
	@Override
	public Transform inverse(){
		return this;
	}
	
	/**
	 * @return true
	 */
	@Override
	public boolean isIdentity(){
		return true;
	}
}
