/*
 * Predicate for volume products: it accepts 4D products and 2D gather products. f delegates to
 * accepts, so the filter can be passed where an fj F is expected.
 */
package com.valrinix.experimental.viewer;

import com.valrinix.experimental.viewer.model.volume.Volume2DGathersProduct;
import com.valrinix.experimental.viewer.model.volume.Volume4DProduct;
import com.valrinix.experimental.viewer.model.volume.VolumeProduct;

import fj.F;

class GatherProductFilter implements F<VolumeProduct, Boolean>
{
	GatherProductFilter(BasePanelFactory owner)
	{
		this.owner = owner;
	}

	final BasePanelFactory owner;

	public Boolean accepts(VolumeProduct product)
	{
		// A null product fails both instanceof tests and gives false.
		return product instanceof Volume4DProduct || product instanceof Volume2DGathersProduct;
	}

	@Override
	public Boolean f(VolumeProduct product)
	{
		return accepts(product);
	}
}
