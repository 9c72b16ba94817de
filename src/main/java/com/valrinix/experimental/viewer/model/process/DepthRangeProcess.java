package com.valrinix.experimental.viewer.model.process;

import com.valrinix.experimental.sample.SampledVolume;
import com.valrinix.experimental.sample.Series;
import com.valrinix.experimental.seismic.process.AbstractProcess;
import com.valrinix.experimental.seismic.process.SampleCombiner;
import com.valrinix.experimental.seismic.process.WindowFactory;

/**
 * Mutes the samples of each trace that lie above the back horizon or below the front horizon at the
 * trace's location (a missing horizon leaves that side open; a NaN depth leaves it open when nanIsOpen,
 * else mutes the trace). The horizons are read per gather only when anyHorizon, else at their first layer.
 */
class DepthRangeProcess extends AbstractProcess {
	final SampledVolume back;
	final SampledVolume front;
	final boolean nanIsOpen;
	final Series axis;
	final boolean anyHorizon;

	DepthRangeProcess(SampledVolume back, SampledVolume front, boolean nanIsOpen, Series axis, boolean anyHorizon) {
		this.back = back;
		this.front = front;
		this.nanIsOpen = nanIsOpen;
		this.axis = axis;
		this.anyHorizon = anyHorizon;
	}

	private double depth(SampledVolume h, int i, int j, int k, double open) {
		if (h == null)
			return open;
		// The indices are clamped to the horizon's last cell, so a smaller horizon extends its
		// edge values. For example, with sizeX 10, i = 14 reads column 9.
		float v = h.valueAt(Math.min(i, h.sizeX() - 1), Math.min(j, h.sizeY() - 1), anyHorizon ? Math.min(k, h.sizeZ() - 1) : 0);
		// A NaN depth fails both comparisons in apply, which mutes every sample of the trace.
		return Float.isNaN(v) ? (nanIsOpen ? open : Double.NaN) : v;
	}

	@Override
	public WindowFactory select(int line, int trace, int gather) {
		// An open side becomes an infinite bound, so it never mutes.
		final double top = depth(back, line, trace, gather, Double.NEGATIVE_INFINITY);
		final double bottom = depth(front, line, trace, gather, Double.POSITIVE_INFINITY);
		return (start, samples) -> new SampleCombiner() {
			@Override
			public SampleCombiner reshape(int inexpansion, int crossexpansion) {
				// The mute depends only on depth, not on the expansion, so the combiner is reused
				// unchanged.
				return this;
			}

			@Override
			public float apply(int offset, float value) {
				double z = axis.valueAt(start + offset);
				// Both bounds are inclusive. z comes from the absolute sample index start +
				// offset.
				return z >= top && z <= bottom ? value : Float.NaN;
			}

			@Override
			public float[] combine(float[] values, float[] out) {
				if (values == null)
					return null;
				// When out is given, it is written in place and has to hold at least values.length
				// entries.
				float[] result = out == null ? new float[values.length] : out;
				for (int i = 0; i < values.length; i++)
					result[i] = apply(i, values[i]);
				return result;
			}
		};
	}
}
