/*
 * Converts a volume product into its view using the owner's derived group and binds the view's
 * value holder to the owner's. It then stores the returned listener on the owner and applies the
 * view to the owner. A null view stores a null listener and is still passed to applyProductTo.
 */
package com.valrinix.experimental.viewer.model.process;

import com.valrinix.experimental.viewer.model.volume.VolumeProduct;

import fj.F;

class ProductUpdateMapper
        implements F< VolumeProduct , VolumeProduct >
{
    public VolumeProduct applyProduct( VolumeProduct volumeProduct )
    {
        VolumeProduct product = volumeProduct.toVolumeView( VelocityConversionProcess.getDerivedGroup( owner ) );
        VelocityConversionProcess.setChangeListener( owner , product == null ? null
                                      : product.valueHolder.bindListener( owner.valueHolder ) );
        VelocityConversionProcess.applyProductTo( owner , product );

        return product;
    }

    @Override
	public VolumeProduct f( VolumeProduct t ) {
		return this.applyProduct(t);
	}

    ProductUpdateMapper( VelocityConversionProcess owner )
    {
        this.owner = owner;
    }

    final VelocityConversionProcess owner;
}
