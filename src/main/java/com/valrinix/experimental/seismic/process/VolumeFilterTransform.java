/*
 * Applies VelocityConversion, with two quantity bounds and a scale, offset and taper, to 3D
 * volumes and 2D lines. 4D volumes and line gathers keep the inherited null result.
 */
package com.valrinix.experimental.seismic.process;

import com.valrinix.experimental.seismic.SeismicQuantity;
import com.valrinix.experimental.seismic.Volume2DLine;
import com.valrinix.experimental.seismic.Volume3D;
import com.valrinix.experimental.seismic.VelocityConversion;
import com.valrinix.util.serialisation.Memento;

/**
 * {@link VolumeTransform} that passes two {@link SeismicQuantity} values
 * and scale, offset and taper parameters to
 * {@link VelocityConversion#filter} for 3D volumes and 2D lines.
 */
public class VolumeFilterTransform extends VolumeTransform {
	private final SeismicQuantity leftBound;
	private final SeismicQuantity rightBound;
	private final Float scale;
	private final Integer offset;
	private final Float taper;

	/**
	 * The raisedCosine argument is stored as taper. The boxed parameters are kept as given, null
	 * included, and passed on unchanged.
	 */
	public VolumeFilterTransform(SeismicQuantity leftBound, SeismicQuantity rightBound, Float scale, Integer offset, Float raisedCosine) {
		super();

		final boolean debug = SeismicProcess.interruptLoops;

		this.leftBound = leftBound;
		this.rightBound = rightBound;
		this.scale = scale;
		this.offset = offset;
		this.taper = raisedCosine;

		if (debug) {
			Memento.counter += 1;
		}
	}

	@Override
	public Volume3D transform(Volume3D volume) {
		// Each call passes the same stored parameters, so one instance converts any number of
		// volumes the same way.
		return VelocityConversion.convertWith(volume, leftBound, rightBound, scale, offset, taper);
	}

	@Override
	public Volume2DLine transform(Volume2DLine volume) {
		return VelocityConversion.convertLineWith(volume, leftBound, rightBound, scale, offset, taper);
	}
}
