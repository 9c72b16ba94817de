/*
 * Abstract point marker for a contour layer that keeps its ScaledVolumeProduct in a field of that
 * exact type for subclasses to use.
 */
package com.valrinix.experimental.viewer;

import com.valrinix.experimental.viewer.model.ContourLayer;
import com.valrinix.experimental.viewer.model.picks.ScaledVolumeProduct;

public abstract class ProductViewBase extends AbstractPointMarker {

	public ProductViewBase(final ContourLayer model, final ScaledVolumeProduct product) {
		super(model, product);
		this.product = product;
	}

	/** The pick (rmoData), as the scaled-pick locator names it. */
	protected final ScaledVolumeProduct product;

}
