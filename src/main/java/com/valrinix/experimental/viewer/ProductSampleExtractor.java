/*
 * Function that gets the TraceProvider behind a volume product. 2D products supply it from their
 * source task; other products use their current value.
 */
package com.valrinix.experimental.viewer;

import com.valrinix.experimental.sample.TraceProvider;
import com.valrinix.experimental.viewer.model.volume.Volume2DProduct;
import com.valrinix.experimental.viewer.model.volume.VolumeProduct;

import fj.F;

final class ProductSampleExtractor implements F<VolumeProduct, TraceProvider>
{
	public TraceProvider extractSample(VolumeProduct product)
	{
		// A null product gives null.
		if (product == null) return null;

		Object sample = product.getCurrentValue();
		if (product instanceof Volume2DProduct)
			sample = ((Volume2DProduct) product).sourceTask.getValue();

		// A value that is not a TraceProvider throws ClassCastException; null passes through.
		return (TraceProvider) sample;
	}

	@Override
	public TraceProvider f(VolumeProduct product)
	{
		return extractSample(product);
	}
}
