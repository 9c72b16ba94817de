/*
 * Function that applies the volume model's current transform to a VelocityPair. transform reads
 * source.getData() on each call, so it always uses the volume data the model holds at that moment,
 * and f only casts the argument for the generic F interface.
 */
package com.valrinix.experimental.viewer.model;


import com.valrinix.experimental.VolumeData;
import com.valrinix.experimental.seismic.VelocityPair;
import fj.F;

class DefTransform
	implements F
{

	public com.valrinix.experimental.seismic.VelocityPair transform(com.valrinix.experimental.seismic.VelocityPair f1)
	{
		return f1.apply(((com.valrinix.experimental.VolumeData)source.getData()).getTransform());
	}

	@Override
	public Object f(Object obj)
	{
		return transform((com.valrinix.experimental.seismic.VelocityPair)obj);
	}

	DefTransform(VolumeModel volumemodel)
	{
		this.source = volumemodel;
	}

	final VolumeModel source;
}
