package com.valrinix.experimental.seismic.process;

import com.valrinix.experimental.sample.DataVolume;
import com.valrinix.experimental.sample.FloatSeries;
import com.valrinix.experimental.sample.Grid2D;
import com.valrinix.experimental.seismic.Volume2DLineGathers;
import com.valrinix.experimental.seismic.Volume4D;

/**
 * Static entry-point for processing a single gather.  Composes a
 * {@link BrickSelector}, a {@link GatherBrickSelector} and a per-brick
 * {@link GatherProcess.GatherBrickProcessor} to turn the
 * {@link DataVolume}'s sample block into a processed {@link Grid2D}
 * sample.  Returns {@code null} when any selector routes the request to
 * the default no-op implementation or when the input has no samples.
 */
public abstract class GatherBrickProcessing {

	public GatherBrickProcessing() {
		super();
	}

	public BrickSelector getBrickSelector(Volume4D volume) {
		return BrickSelector.DEFAULT;
	}

	public BrickSelector getBrickSelector(Volume2DLineGathers volume) {
		return BrickSelector.DEFAULT;
	}

	/**
	 * Returns null when there are no samples, when either selector falls back to its default, or
	 * when the samples array is null.
	 */
	public static Grid2D processGatherBrick(BrickSelector process, int inlineIndex, int crosslineIndex, DataVolume samples) {
		if (samples == null) {
			return null;
		}

		// The request is a 1 x 1 footprint covering just this gather.
		GatherBrickSelector match = process.selectBrick(inlineIndex, crosslineIndex, 1, 1);

		// Compared by identity: the shared default instance means no processing.
		if (match == GatherBrickSelector.DEFAULT) {
			return null;
		}

		// Covers the whole sample axis, from 0 to its size.
		GatherProcess.GatherBrickProcessor gbp = match.processorFor(0, samples.getColumnAxis().getSize());

		if (gbp == GatherProcess.GatherBrickProcessor.NONE) {
			return null;
		}

		float[][] values = samples.getFloatValues();

		if (values == null) {
			return null;
		}

		float[] result = gbp.process(inlineIndex, crosslineIndex, values);

		return FloatSeries.fromValues(samples.getColumnAxis(), samples.getCoordinates(), result);
	}
}
