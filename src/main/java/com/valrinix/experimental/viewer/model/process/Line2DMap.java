package com.valrinix.experimental.viewer.model.process;

import com.valrinix.experimental.seismic.Volume2DLine;

import java.util.Map;

/** The lines of a map (by name), each denoised trace by trace with the time-frequency process. */
class Line2DMap extends WrappedLineMap {

	Line2DMap(Map lines, TimeFrequencyDenoiseProcess denoiser) {
		super(lines, denoiser);
	}

	@Override
	protected Volume2DLine wrap(Volume2DLine line) {
		// DenoisedVolumeLine does the denoising; this only wraps each line.
		return new DenoisedVolumeLine(this, line, line);
	}

	/**
	 * Package-level read access to the denoiser.
	 */
	static TimeFrequencyDenoiseProcess getDenoiser(Line2DMap map) {
		return map.denoiser;
	}
}
