/*
 * Surface over a DataVolume that samples bilinearly. Each coordinate is normalised through the
 * volume's x or y series and then passed, with the data, to BilinearSampler. clip hands the region
 * from clip2 back to the same sampler to build a new surface.
 */
package com.valrinix.experimental.interpolation;

import com.valrinix.experimental.sample.Series;
import com.valrinix.experimental.sample.DataVolume;

import java.awt.geom.Rectangle2D;

class ScaledTransform extends ViewportClipper {

	final BilinearSampler sampler;
	
	/**
	 * These initialisers run right after super(data) returns and before sampler is assigned, so
	 * they read the data left by the superclass constructor.
	 */
	private final Series xSeries = data.getXSeries();
	private final Series ySeries = data.getYSeries();
	
	
	ScaledTransform(BilinearSampler s, DataVolume data) {
		super(data);
		this.sampler = s;
	}
	
	
	@Override
	public float valueAt(float x, float y) {
		return BilinearSampler.sampleFloatOf(sampler, data, xSeries.normalizeFloat(x), ySeries.normalizeFloat(y));
	}
	
	
	@Override
	public double valueAt(double x, double y) {
		return BilinearSampler.sampleDoubleOf(sampler, data, xSeries.normalizeDouble(x), ySeries.normalizeDouble(y));
	}
	
	
	@Override
	public Surface clip(Rectangle2D viewport) {
		// The sampler turns the region cut to the viewport into a new Surface.
		return sampler.create(clip2(viewport));
	}
	
}
