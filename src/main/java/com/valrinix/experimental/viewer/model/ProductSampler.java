/*
 * Samples a Volume3DProduct as a three-variable function. For a position (x, y) it asks the
 * product's current state for a grid in the default millisecond quantity, builds with CONSTANT_H,
 * and turns that grid into a function of z. valueAt evaluates that function at one z. sliceAt
 * applies it to a whole series.
 */
package com.valrinix.experimental.viewer.model;

import com.valrinix.experimental.FormatType;
import com.valrinix.experimental.NamedSelector;
import com.valrinix.experimental.interpolation.CurveProvider;
import com.valrinix.experimental.interpolation.DoubleTrivariate;
import com.valrinix.experimental.interpolation.FunctionFactories;
import com.valrinix.experimental.sample.Grid2D;
import com.valrinix.experimental.sample.Series;
import com.valrinix.experimental.seismic.MillisecondUnit;
import com.valrinix.experimental.viewer.model.volume.Volume3DProduct;
import com.valrinix.util.serialisation.Memento;

class ProductSampler extends DoubleTrivariate {
	final Volume3DProduct product;
	final VolumeSourceFactory owner;
ProductSampler(VolumeSourceFactory owner,FormatType type, NamedSelector itemType, MillisecondUnit milliSecondUnit,
			CurveProvider curve, Volume3DProduct product) {
		super(type, itemType,milliSecondUnit, curve);
		this.owner=owner;
		
		this.product=product;
	}
@Override
public float valueAt(float x, float y, float z){
		
		// The product state is read again on every call, so samples follow the product's latest
		// state.
		Grid2D grid=product.getState().gridAt(x,y,MillisecondUnit.DEFAULT_QUANTITY,FunctionFactories.CONSTANT_H);
		// When there is no grid at (x, y) the sample is NaN rather than an exception.
		if (grid==null) return Float.NaN;
		return FunctionFactories.CONSTANT_H.toFunction(grid).valueAt(z);
	}
@Override
public float[] sliceAt(float x, float y, Series series){
		boolean logging=DataRequests.loggingEnabled;
		Grid2D grid=product.getState().gridAt(x,y,MillisecondUnit.DEFAULT_QUANTITY,FunctionFactories.CONSTANT_H);
		// When no grid exists, sliceAt returns null, not an array of NaN, so callers must check
		// for null.
		float[] values=(grid==null)?null:(FunctionFactories.CONSTANT_H.toFunction(grid)).applySeries(series).toFloatArray();
		if (Memento.counter!=0) DataRequests.loggingEnabled=!logging;
		return values;
	}
}
