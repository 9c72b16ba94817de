package com.valrinix.experimental.seismic.process;

/**
 * How the coherency process combines the best similarity along the inline with the best along the crossline.
 */
public enum TraceFormat {
	/**
	 * These give the smaller of the two, their mean, the larger, or their geometric mean.
	 */
	Min, Mean, Max, GeometricMean
}
