/*
 * Maps a seismic processor to the value wrapper in its calibration value field, through the
 * function interface.
 */
package com.valrinix;

import com.valrinix.util.ValueWrapper;

import fj.F;

class SampleValueMapper implements F {

	SampleValueMapper(SeismicViewerModel seismicviewermodel)
	{
		owner = seismicviewermodel;
	}

	public ValueWrapper getCurve(SeismicProcessor processor)
	{
		return processor.calibrationValue;
	}

	@Override
	public Object f(Object a)
	{
		return getCurve((SeismicProcessor)a);
	}

	final SeismicViewerModel owner;
}
