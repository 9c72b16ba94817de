/*
 * Maps each VolumeModel to a new SyncedVolume3DProduct built from that model and the owning
 * BodyDetectionProcess, so every call yields a separate product object.
 */
package com.valrinix.experimental.viewer.model.process;

import com.valrinix.experimental.viewer.model.VolumeModel;
import com.valrinix.experimental.viewer.model.volume.Volume3DProduct;

import fj.F;

class VolumeModelMapper
        implements F< VolumeModel , Volume3DProduct >
{
    @Override
	public Volume3DProduct f( VolumeModel t ) {
		return this.toProduct(t);
	}
	
	public Volume3DProduct toProduct( VolumeModel volumeModel )
    {
        return new SyncedVolume3DProduct( volumeModel , owner );
    }

    VolumeModelMapper( BodyDetectionProcess owner )
    {
        this.owner = owner;
    }

    final BodyDetectionProcess owner;
}
