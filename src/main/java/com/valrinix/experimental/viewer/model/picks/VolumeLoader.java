/*
 * Action that builds a SampleMap from the owner's primary surface and the provider's volume
 * parameter. It reads the owner's two maps and dirty flags at compute time.
 */
package com.valrinix.experimental.viewer.model.picks;

import com.valrinix.experimental.SampleMap;
import com.valrinix.experimental.interpolation.Surface;
import com.valrinix.experimental.viewer.model.volume.VolumeProduct;
import com.valrinix.util.ActionBase;
import com.valrinix.util.ChangeSource;

import java.util.Map;

class VolumeLoader extends ActionBase
{
   final GatherSetProduct provider;
   final AbstractProductModel owner;

   VolumeLoader(AbstractProductModel owner, ChangeSource[] dependencies, GatherSetProduct provider)
   {
      super(dependencies);
      this.owner = owner;
      this.provider = provider;
   }

   protected SampleMap createVolumeResult()
   {
      Surface horizon = (Surface) owner.primaryComputation.getValue();
      VolumeProduct volume = (VolumeProduct) provider.volumeParam.getValue();
      // If either input is still missing, the result is null instead of a map, so callers must
      // accept null.
      if(horizon == null || volume == null)
      {
         return null;
      }
      // Maps A and F and their dirty flags are read fresh on each compute rather than captured
      // when the loader is built.
      return AbstractProductModel.buildSampleMap(owner, horizon, null, (Map) owner.mapA.getValue(), (Map) owner.mapF.getValue(), owner.sampleADirty, owner.sampleFDirty);
   }

   protected Object compute()
   {
      return createVolumeResult();
   }
}
