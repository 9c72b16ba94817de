/*
 * Ties the volume products in a collection to the session's velocity pair. Each added product's
 * controller is bound to velocityPairRef, and each removed product's controller is unbound.
 */
package com.valrinix.experimental.viewer.model;

import com.valrinix.experimental.viewer.model.volume.VolumeProduct;
import com.valrinix.util.CollectionListener;

class VolumeProductListener extends CollectionListener
{

	public void attach(VolumeProduct volumeproduct)
	{
		volumeproduct.controller.bind(context.velocityPairRef);
	}

	public void detach(VolumeProduct volumeproduct)
	{
		volumeproduct.controller.unbind();
	}

	@Override
	public void itemRemoved(Object obj)
	{
		detach((VolumeProduct)obj);
	}

	@Override
	public void itemAdded(Object obj)
	{
		attach((VolumeProduct)obj);
	}

    VolumeProductListener(SeismicViewerModel viewermodel)
    {
        context = viewermodel;
    }

    final SeismicViewerModel context;
}
