/*
 * Object-indexed sample over three series and a curve provider whose every entry is the same
 * DataVolume. valueAt delegates to layerAt, which ignores the index and returns the grid passed to
 * the constructor.
 */
package com.valrinix.experimental.viewer.model.horizon;

import com.valrinix.experimental.interpolation.CurveProvider;
import com.valrinix.experimental.sample.DataVolume;
import com.valrinix.experimental.sample.ObjectIndexedSample;
import com.valrinix.experimental.sample.Series;

class HorizonSampleSource extends ObjectIndexedSample {
	final AbstractHorizonModel owner;
	final DataVolume grid;
	HorizonSampleSource(AbstractHorizonModel owner, Series mainSeries, Series linkedSeries, Series rowSeries, CurveProvider curveProvider, DataVolume gridField){
		super(mainSeries, linkedSeries, rowSeries, curveProvider);
		this.owner = owner;
		grid = gridField;
	}

	/**
	 * Index 0 and index 500 return the identical grid object.
	 */
	public DataVolume layerAt(int index) {
		return grid;
	}

	@Override
	public Object valueAt(int index) {
		return layerAt(index);
	}

}
