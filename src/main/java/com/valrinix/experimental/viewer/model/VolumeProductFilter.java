/*
 * Model factory that yields a volume product itself when isScaled is true and null otherwise.
 * listenersOf names the product's primaryRef and secondaryRef as the two values it depends on, and
 * both bind and listenersOf cast their argument to VolumeProduct.
 */
package com.valrinix.experimental.viewer.model;

import com.valrinix.experimental.viewer.model.volume.VolumeProduct;
import com.valrinix.util.ObservableValue;

import java.util.Arrays;
import java.util.List;

class VolumeProductFilter extends ModelFactory
{
	@Override
	protected List listenersOf(Object paramObject) {
		return getDataRefs((VolumeProduct)paramObject);
	}
	@Override
	public Object bind(Object paramObject) {
		return filterVisible((VolumeProduct)paramObject);
	}

	public VolumeProduct filterVisible(VolumeProduct paramVolumeProduct)
	{
		return paramVolumeProduct.isScaled() ? paramVolumeProduct : null;
	}

	protected List getDataRefs(VolumeProduct paramVolumeProduct)
	{
		return Arrays.asList(new ObservableValue[] { paramVolumeProduct.primaryRef, paramVolumeProduct.secondaryRef });
	}
    
    VolumeProductFilter(ViewerModel paramViewerModel)
    {
        context = paramViewerModel;
    }

    final ViewerModel context;
}
