/*
 * Accepts a volume product for the owner form depending on its kind.
 */
package com.valrinix.experimental.viewer;

import com.valrinix.experimental.viewer.model.volume.Volume2DProduct;
import com.valrinix.experimental.viewer.model.volume.Volume3DProduct;
import com.valrinix.experimental.viewer.model.volume.VolumeProduct;

import fj.F;

class VolumeProductFilter
    implements F
{
    final ProcessFormPanel5 owner;

	VolumeProductFilter(ProcessFormPanel5 processformpanel)
    {
        owner = processformpanel;
    }

    public Boolean accepts(VolumeProduct volumeproduct)
    {
        // A 3D product gives true, a 2D product gives its isUsable result, and any other product
        // gives false.
        return Boolean.valueOf(volumeproduct instanceof Volume3DProduct ? true : !(volumeproduct instanceof Volume2DProduct) ? false : ((Volume2DProduct)volumeproduct).isUsable());
    }

    @Override
    public Object f(Object obj)
    {
        // The cast throws ClassCastException if the object is not a VolumeProduct.
        return accepts((VolumeProduct)obj);
    }
}
