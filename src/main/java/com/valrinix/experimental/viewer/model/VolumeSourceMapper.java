/*
 * A chained binding over the given value wrapper. For each VolumeProduct value, its child is that
 * product's currentMode observable. A value of any other type makes the cast in createChild throw
 * ClassCastException.
 */
package com.valrinix.experimental.viewer.model;

import com.valrinix.experimental.viewer.model.volume.VolumeProduct;
import com.valrinix.util.ChainedBinding;
import com.valrinix.util.ObservableValue;
import com.valrinix.util.ValueWrapper;

class VolumeSourceMapper extends ChainedBinding
{

	VolumeSourceMapper(SeismicViewerModel seismicviewermodel, ValueWrapper valuewrapper)
	{
		super(valuewrapper);
		owner = seismicviewermodel;
	}

	protected ObservableValue getVolumeSource(VolumeProduct volumecurveref)
	{
		return volumecurveref.currentMode;
	}

	@Override
	protected ObservableValue createChild(Object obj)
	{
		return getVolumeSource((VolumeProduct)obj);
	}

	final SeismicViewerModel owner;
}
