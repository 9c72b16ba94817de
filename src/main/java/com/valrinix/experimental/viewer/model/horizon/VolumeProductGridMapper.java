/*
 * A function object that maps a volume product to its seismicMode wrapper. f casts its argument to
 * VolumeProduct and returns that field.
 */
package com.valrinix.experimental.viewer.model.horizon;

import com.valrinix.experimental.viewer.model.volume.VolumeProduct;
import com.valrinix.util.ValueWrapper;

import fj.F;

class VolumeProductGridMapper
    implements F
{
    final Horizon job;

    VolumeProductGridMapper( Horizon j ) {
        job = j;
    }

    public ValueWrapper getProductGrid( VolumeProduct volumeproduct ) {
        return volumeproduct.seismicMode;
    }

    @Override
    public Object f( Object obj ) {
        return getProductGrid( (VolumeProduct) obj );
    }

}
