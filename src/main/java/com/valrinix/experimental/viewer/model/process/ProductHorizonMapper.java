/*
 * Converts a volume product into its view through toVolumeView2, using the owning
 * StackGatherProcess's cache, and binds the view's value holder to the owner's. The listener from
 * the latest binding is stored and replaced on every call; it is null when no view results.
 */
package com.valrinix.experimental.viewer.model.process;

import com.valrinix.experimental.viewer.model.volume.VolumeProduct;

import fj.F;

import javax.swing.event.ChangeListener;

class ProductHorizonMapper
        implements F< VolumeProduct , VolumeProduct >
{
    public VolumeProduct applyHorizon( VolumeProduct volumeProduct )
    {
    	
    	VolumeProduct product = volumeProduct.toVolumeView2( StackGatherProcess.getCache( owner ) );
        listener = product == null ? null : product.valueHolder.bindListener( owner.valueHolder );
        return product;
    }
    
	@Override
	public VolumeProduct f( VolumeProduct t ) {
		return this.applyHorizon(t);
	}

    ProductHorizonMapper( StackGatherProcess owner )
    {
        this.owner = owner;
    }

    private ChangeListener listener;

    final StackGatherProcess owner;
}
