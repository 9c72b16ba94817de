/*
 * Feeds the owner's map C of edited picks to a consumer by walking each sample in the map with a
 * PickConsumer that wraps that consumer.
 */
package com.valrinix.experimental.viewer.model.picks;

import com.valrinix.experimental.FormatType;
import com.valrinix.experimental.NamedSelector;
import com.valrinix.experimental.nd.discrete.CountingSurface3d;
import com.valrinix.experimental.nd.discrete.ObjectConsumer2d;
import com.valrinix.experimental.sample.UpdatableGenericSample2D;

import java.util.Iterator;
import java.util.Map;

/** The model's edited picks (its map C), each at the pick's own position. */
class SampleVisitor extends CountingSurface3d {
	final AbstractProductModel owner;

	SampleVisitor(AbstractProductModel owner, FormatType format, NamedSelector selector) {
		super(format, selector);
		this.owner = owner;
	}

	@Override
	public void forEachObject2d(ObjectConsumer2d consumer) {
		// Samples are visited in the map's value order, and the shared stop flag is checked after
		// each whole sample, so a stop takes effect between samples.
		for (Iterator it = ((Map) owner.mapC.getValue()).values().iterator(); it.hasNext();) {
			((UpdatableGenericSample2D) it.next()).forEachObject2d(new PickConsumer(this, consumer));
			if (RMOProduct.stopFlag != 0)
				break;
		}
	}
}
