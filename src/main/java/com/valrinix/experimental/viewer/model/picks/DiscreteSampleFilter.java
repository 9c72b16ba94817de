/*
 * Exposes the samples of a product's current sample map as 2-D objects of a counting 3-D surface.
 * forEachObject2d reads the map from the product's sampleMap wrapper at call time and runs each
 * sample's forEachCell with a FirstEntryWriter built from this filter and the caller's consumer.
 */
package com.valrinix.experimental.viewer.model.picks;

import com.valrinix.experimental.FormatType;
import com.valrinix.experimental.NamedSelector;
import com.valrinix.experimental.nd.discrete.CountingSurface3d;
import com.valrinix.experimental.nd.discrete.ObjectConsumer2d;
import com.valrinix.experimental.sample.UpdatableGenericSample2D;

import java.util.Collection;
import java.util.Iterator;
import java.util.Map;

class DiscreteSampleFilter extends CountingSurface3d {
	final GatherSampleProduct product;

	DiscreteSampleFilter(GatherSampleProduct product, FormatType format,
			NamedSelector selector) {
		super(format, selector);
		this.product = product;
	}

	@Override
	public void forEachObject2d(ObjectConsumer2d consumer) {
		// The shared flag is read once, before the loop; when it is non-zero, the loop ends after
		// the first sample.
		int stopFlag = RMOProduct.stopFlag;
		Collection samples = ((Map) this.product.sampleMap.getValue()).values();
		for (Iterator it = samples.iterator(); it.hasNext();) {
			UpdatableGenericSample2D sample = (UpdatableGenericSample2D) it.next();
			sample.forEachCell(new FirstEntryWriter(this, consumer));
			if (stopFlag != 0) {
				break;
			}
		}
	}
}
