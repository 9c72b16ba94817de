package com.valrinix.experimental.viewer.model.process;

import com.valrinix.experimental.sample.Grid2D;
import com.valrinix.experimental.sample.Series;
import com.valrinix.experimental.sample.SeriesSource;
import com.valrinix.experimental.seismic.process.AbstractProcess;
import com.valrinix.experimental.seismic.process.SampleCombiner;
import com.valrinix.experimental.seismic.process.WindowFactory;

/**
 * Mutes the samples of each gather trace that lie outside the gather range the two masks give at
 * the trace's location: per sample, the lower mask's value is the first gather index kept and the
 * upper mask's the last (a missing mask leaves that side open). Kept samples pass through the given
 * combiner (unchanged when none is given).
 */
class GatherRangeFilter extends AbstractProcess {
	final SeriesSource lower;
	final SeriesSource upper;
	final Series gatherAxis;
	final SampleCombiner kept;

	GatherRangeFilter(SeriesSource lower, SeriesSource upper, Series gatherAxis, SampleCombiner kept) {
		this.lower = lower;
		this.upper = upper;
		this.gatherAxis = gatherAxis;
		// Without a combiner, kept samples pass through unchanged.
		this.kept = kept == null ? SampleCombiner.IDENTITY_COMBINER : kept;
	}

	@Override
	public WindowFactory select(int line, int trace, int gather) {
		// The masks are read once per select, at (line, trace), and shared by every sample of the
		// window.
		Grid2D low = lower == null ? null : (Grid2D) lower.valueAt(line, trace);
		Grid2D high = upper == null ? null : (Grid2D) upper.valueAt(line, trace);
		return (start, samples) -> new SampleCombiner() {
			boolean keeps(int i) {
				// Both bounds are inclusive, and a NaN mask value mutes the sample. For example,
				// low 3 and high 7 keep gathers 3 to 7.
				return (low == null || gather >= low.getFloat(i)) && (high == null || gather <= high.getFloat(i));
			}

			@Override
			public SampleCombiner reshape(int inexpansion, int crossexpansion) {
				return this;
			}

			@Override
			public float apply(int offset, float value) {
				// The mask is read at the absolute index start + offset, while the combiner gets
				// the window offset.
				return keeps(start + offset) ? kept.apply(offset, value) : Float.NaN;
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
