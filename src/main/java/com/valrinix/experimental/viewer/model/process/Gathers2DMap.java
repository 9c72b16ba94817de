package com.valrinix.experimental.viewer.model.process;

import com.valrinix.experimental.sample.FloatSeries;
import com.valrinix.experimental.sample.Grid2D;
import com.valrinix.experimental.seismic.Volume2DLineGathers;

import java.util.AbstractMap;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/** The gathers of 2D lines (by line name), each gather denoised trace by trace with the time-frequency process, as Line2DMap does the lines. */
class Gathers2DMap extends AbstractMap {
	final Map lines;
	final TimeFrequencyDenoiseProcess denoiser;
	private Set entries;

	Gathers2DMap( Map lines, TimeFrequencyDenoiseProcess denoiser ) {
		this.lines = lines;
		this.denoiser = denoiser;
	}

	@Override
	public synchronized Set entrySet() {
		// The wrapped map is built once. Lines added to the source map later are not seen.
		if ( entries == null ) {
			// A LinkedHashMap keeps the source map's line order.
			Map wrapped = new LinkedHashMap();
			for ( Map.Entry entry : (Set<Map.Entry>) lines.entrySet() )
				wrapped.put( entry.getKey(), new Denoised( (Volume2DLineGathers) entry.getValue() ) );
			entries = Collections.unmodifiableMap( wrapped ).entrySet();
		}
		return entries;
	}

	/** One line's gathers; the last gather asked for is kept. */
	class Denoised extends Volume2DLineGathers {
		private final Volume2DLineGathers base;
		private int last = -1;
		private float[][] gather;

		Denoised( Volume2DLineGathers base ) {
			super( base );
			this.base = base;
		}

		@Override
		public synchronized Grid2D getGatherTrace( int index, int trace ) {
			// Only the last gather index is kept, so switching gathers denoises again.
			if ( index != last ) {
				gather = denoiser.process( base.getGatherByLine( index ) );
				last = index;
			}
			// A null result from the process gives null traces. Otherwise the trace indexes a row
			// of the gather.
			return gather == null ? null : FloatSeries.fromValues( getSampleAxis(), getCurve(), gather[ trace ] );
		}
	}
}
