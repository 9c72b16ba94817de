/*
 * Sections come from a SliceProcessor over the base volume's inline axis. getTrace takes the
 * section for the inline, selects the row for the crossline, and wraps that row with this volume's
 * sample axis and curve.
 */
package com.valrinix.experimental.viewer.model.process;

import com.valrinix.experimental.sample.FloatSeries;
import com.valrinix.experimental.sample.Grid2D;
import com.valrinix.experimental.sample.SampleView;
import com.valrinix.experimental.seismic.Volume3D;

/** A volume whose inline sections are denoised trace by trace with the time-frequency process, each on its first request. */
class DenoisedTraceVolume extends Volume3D {
	private final Volume3D base;
	private final TimeFrequencyDenoiseProcess denoiser;
	private final SampleView sections;

	DenoisedTraceVolume( Volume3D base, TimeFrequencyDenoiseProcess denoiser ) {
		super( base );
		this.base = base;
		this.denoiser = denoiser;
		this.sections = new SliceProcessor( this, base.getInlineAxis() );
	}

	@Override
	public Grid2D getTrace( int inline, int crossline ) {
		float[][] section = (float[][]) sections.get( inline );
		// When the processor returns no section, the trace is null.
		return section == null ? null : FloatSeries.fromValues( getSampleAxis(), curve, section[ crossline ] );
	}

	/**
	 * Static accessors let other code in this package reach the denoiser and the base volume.
	 */
	static TimeFrequencyDenoiseProcess getDenoiseProcess( DenoisedTraceVolume volume ) {
		return volume.denoiser;
	}

	static Volume3D getBaseVolume( DenoisedTraceVolume volume ) {
		return volume.base;
	}
}
