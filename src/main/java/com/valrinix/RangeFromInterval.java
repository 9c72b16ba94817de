/*
 * Maps a SeismicProcessor to BandEdges centred on its config threshold, as wide as its reduced
 * threshold; null gives null.
 */
package com.valrinix;

import com.valrinix.util.math.vector.BandEdges;

import fj.F;

class RangeFromInterval implements F {
	final SeismicViewerModel source;

	RangeFromInterval(SeismicViewerModel model) {
		this.source = model;
	}

	public BandEdges toRange(SeismicProcessor interval) {
		if (interval == null)
			return null;
		double center = interval.getConfig().getThreshold();
		double width = interval.getConfig().getReducedThreshold();
		// For example, threshold 10 and reduced threshold 4 give edges 8 and 12.
		BandEdges range = BandEdges.highPassEdges(center - width / 2,
				center + width / 2);
		return range;
	}

	@Override
	public Object f(Object o) {
		return toRange((SeismicProcessor) o);
	}
}
