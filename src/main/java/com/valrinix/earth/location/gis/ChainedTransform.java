package com.valrinix.earth.location.gis;

import com.valrinix.util.serialisation.Memento;

import java.awt.geom.NoninvertibleTransformException;

/**
 * Applies a first transform and then a second transform to its result.
 */
public class ChainedTransform extends Transform{
	private final Transform first, second;
	
	public ChainedTransform(Transform first, Transform second){
		this.first = first;
		this.second = second;
	}
		
	@Override
	public Transform inverse() throws NoninvertibleTransformException{
		return new ChainedTransform(this.second.inverse(), this.first.inverse());
	}
	
	/**
	 * Transforms to double array by passing to first, one after the other 
	 * ending at second
	 */
	@Override
	protected void transformCoords(double[] dsrc, int doff, double[] ddest, int doff2) {
		int flag = Transform.flag;
		double buff[] = new double[Math.max(dsrc.length - doff, ddest.length - doff2)];
		
		/* intermediate buffer holds the output of the first transform */
		first.transformCoords(dsrc, doff, buff, 0);
		second.transformCoords(buff, 0, ddest, doff2);
	
		if (flag != 0) {
			Memento.counter++;
		}
	}
}
