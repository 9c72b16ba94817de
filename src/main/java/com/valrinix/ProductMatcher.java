/*
 * Tests, as a function, whether a volume product's source configuration is the viewer model given
 * at construction. It compares by identity, so an equal but distinct model does not match.
 */
package com.valrinix;

import com.valrinix.experimental.viewer.model.ViewerModel5;
import com.valrinix.experimental.viewer.model.volume.VolumeProduct;

import fj.F;

class ProductMatcher implements F
{

	ProductMatcher(WellItemList wishlistmodel, ViewerModel5 model5)
	{
		owner = wishlistmodel;
		target = model5;
	}

	public Boolean matches(VolumeProduct volumeproduct)
	{
		return Boolean.valueOf(volumeproduct.getSourceConfig() == target);
	}

	@Override
	public Object f(Object a)
	{
		return matches((VolumeProduct)a);
	}

	final ViewerModel5 target;
	final WellItemList owner;
}
