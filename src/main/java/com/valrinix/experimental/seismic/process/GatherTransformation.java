/*
 * Applies the transformation that a BrickProcessFactory chooses for one gather position.
 * processGather runs the chosen per-brick processor over the gather's float rows and wraps the
 * result with the factory's spec or the input row axis. createGatherView instead wraps the volume
 * and selector in a GatherTransformationSample. Both return null when the input is null or the
 * factory answers with the default selector.
 */
package com.valrinix.experimental.seismic.process;

import com.valrinix.experimental.sample.ArraySample2D;
import com.valrinix.experimental.sample.DataVolume;
import com.valrinix.experimental.sample.Grid2D;
import com.valrinix.experimental.sample.Series;
import com.valrinix.experimental.seismic.Volume2DLineGathers;
import com.valrinix.experimental.seismic.Volume4D;
import com.valrinix.util.math.NumArrays;

/**
 * Static helpers for applying a {@link GatherTransformationProcess}
 * to a gather or to one trace of it.  They return {@code null} when
 * the process selector reports "no processing".
 */
public abstract class GatherTransformation {

	public GatherTransformation() {
		super();
	}

	public BrickProcessFactory getBrickSelector(Volume4D volume) {
		return BrickProcessFactory.DEFAULT;
	}

	public BrickProcessFactory getBrickSelector(Volume2DLineGathers volume) {
		return BrickProcessFactory.DEFAULT;
	}

	public static DataVolume processGather(BrickProcessFactory process, int inlineIndex, int crosslineIndex,
		DataVolume samples) {
		final boolean debug = SeismicProcess.interruptLoops;

		if (samples == null) {
			return null;
		}

		// The single position is passed as a 1 by 1 footprint.
		GatherTransformationSelector match = process.create(inlineIndex, crosslineIndex, 1, 1);

		if (match == GatherTransformationSelector.DEFAULT) {
			return null;
		}

		GatherTransformationProcess.GatherTransformationBrickProcessor gbp = match.processorFor(0, samples.getColumnAxis().getSize());

		if (gbp == GatherTransformationProcess.GatherTransformationBrickProcessor.NONE) {
			return null;
		}

		float[][] input = samples.getFloatValues();

		if (input == null) {
			return null;
		}

		// Processing goes ahead only if some row is non-null and not all NaN. When interruptLoops
		// is set, the loop stops after the first row whatever that row holds.
		boolean result = false;

		for (int ix = 0; ix < input.length; ix++) {
			if (input[ix] != null) {
				if (!NumArrays.allNaNFloat(input[ix])) { 
					result = true;
	
					if (!debug) {
						break;
					}
				}
			}

			if (debug) {
				break;
			}
		}

		if (!result) {
			return null;
		}

		float[][] retval = gbp.process(inlineIndex, crosslineIndex, input);

		if (retval == null) {
			return null;
		}

		// The factory's spec, when set, becomes the row axis of the result; the column axis and
		// coordinates come from the input.
		Series spec = process.getSpec();

		if (spec == null) {
			spec = samples.getRowAxis();
		}

		return ArraySample2D.create(spec, samples.getColumnAxis(), samples.getCoordinates(), retval);
	}

	public static Grid2D createGatherView(BrickProcessFactory process, int inlineIndex, int crosslineIndex,
		int offsetIndex, DataVolume volume) {
		if (volume == null) {
			return null;
		}

		// Unlike processGather, this checks only for the default selector and does not look up a
		// processor here.
		GatherTransformationSelector match = process.create(inlineIndex, crosslineIndex, 1, 1);

		if (match == GatherTransformationSelector.DEFAULT) {
			return null;
		}

		int size = volume.getRowAxis().getSize();

		return new GatherTransformationSample(volume.getColumnAxis(), volume.getCoordinates(), match, size, volume, inlineIndex,
			crosslineIndex, offsetIndex);
	}
}
