package com.valrinix.earth.seismic;

import com.valrinix.util.math.vector.FilterType;

/**
 * A transformation that a well trace extractor applies to the high- or low-pass trace it extracts.
 */
public interface Transformation {

	/**
	 * Receives the filter type of the trace, high- or low-pass, along with the trace.
	 */
	UniformSampleCurve transform(UniformSampleCurve trace, FilterType filterType);
}
