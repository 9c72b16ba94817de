/*
 * Denoises each gather of a 4D volume as a whole and cuts single traces from the result. Only the
 * most recent gather is cached, keyed by its inline and crossline.
 */
package com.valrinix.experimental.viewer.model.process;

import com.valrinix.experimental.sample.FloatSeries;
import com.valrinix.experimental.sample.Grid2D;
import com.valrinix.experimental.seismic.Volume4D;

/** Gathers denoised trace by trace with the time-frequency process; the last gather asked for is kept. */
class DenoisedVolume4D extends Volume4D {
	private final Volume4D base;
	private final TimeFrequencyDenoiseProcess denoiser;
	/**
	 * The starting value of -1 makes the first call always recompute.
	 */
	private int lastInline = -1, lastCrossline = -1;
	private float[][] lastGather;

	DenoisedVolume4D( Volume4D base, TimeFrequencyDenoiseProcess denoiser ) {
		super( base );
		this.base = base;
		this.denoiser = denoiser;
	}

	@Override
	public synchronized Grid2D getTrace2( int inline, int crossline, int trace ) {
		// The lock keeps the key and the cached gather consistent, but alternating between two
		// gathers recomputes every time.
		if ( inline != lastInline || crossline != lastCrossline ) {
			lastGather = denoiser.process( base.getLine( inline, crossline ) );
			lastInline = inline;
			lastCrossline = crossline;
		}
		// When the denoiser returns null, every trace of that gather is null.
		return lastGather == null ? null : FloatSeries.fromValues( getSampleAxis(), getOffsets(), lastGather[ trace ] );
	}
}
