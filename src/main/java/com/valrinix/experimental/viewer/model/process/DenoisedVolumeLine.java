package com.valrinix.experimental.viewer.model.process;

import com.valrinix.experimental.sample.FloatSeries;
import com.valrinix.experimental.sample.Grid2D;
import com.valrinix.experimental.seismic.Volume2DLine;

/** A virtual line where all traces have been processed
 * by trace-based time-frequency denoising.
 * The whole source line is processed on the first trace request.
 */
class DenoisedVolumeLine extends Volume2DLine {
	final Line2DMap owner;
	final Volume2DLine sourceLine;
	
	private final TimeFrequencyDenoiseProcess denoiser;
	private float[][] denoisedData;
	private boolean processed;

	DenoisedVolumeLine( Line2DMap owner, final Volume2DLine base, final Volume2DLine sourceLine  ) {
		super( base );
		this.owner = owner;
		this.sourceLine = sourceLine;
		
		this.denoiser = Line2DMap.getDenoiser( this.owner );
		this.processed = false;
	}
	
	/** 
	 * Returns a specific denoised trace from the line.
	 * 
	 * @param traceId the trace index
	 * @return a <code>Grid2D</code> containing the processed trace
	 */
	@Override
	public synchronized Grid2D getTrace( final int traceId ) {
		if(!processed) {
			denoisedData = denoiser.process( sourceLine );
			processed = true;
		}
		return FloatSeries.fromValues( getSampleAxis(), coordinateSystem, denoisedData[ traceId ] );		
	}

}
