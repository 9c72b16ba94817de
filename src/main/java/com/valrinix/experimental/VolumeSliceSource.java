/*
 * Backs a VolumeView with a Volume4D: slices, lines and traces are read straight from the volume,
 * and the geometry combines an inverse transform of the view's X and Y axes with the volume's
 * space projection.
 */
package com.valrinix.experimental;

import com.valrinix.experimental.interpolation.CurveProvider;
import com.valrinix.experimental.interpolation.Mapping;
import com.valrinix.experimental.sample.DataVolume;
import com.valrinix.experimental.sample.Grid2D;
import com.valrinix.experimental.sample.SampledVolume;
import com.valrinix.experimental.sample.Series;
import com.valrinix.experimental.seismic.Volume4D;

final class VolumeSliceSource extends VolumeView
{

   final Volume4D volume;

   VolumeSliceSource(Series paxis1, Series paxis2, Series paxis3, Series paxis4, CurveProvider pprovider, Volume4D pvolume)
   {
      super(paxis1, paxis2, paxis3, paxis4, pprovider);
      volume = pvolume;
   }

   /** The volume's sample, trace, line and slice axes, as VolumeView names its own (the survey is read back from the volume). */
   VolumeSliceSource(GeoReference space, Series sample, Series trace, Series line, Series slice, Volume4D pvolume)
   {
      // slice is passed before line, so VolumeView's third axis is the slice axis and its fourth
      // the line axis; the volume's offsets serve as the curve provider.
      this(sample, trace, slice, line, pvolume.getOffsets(), pvolume);
   }

   @Override
   public Mapping getGeometry()
   {
      // Builds the inverse transform of axisX and axisY first, then composes it with the
      // projection of the volume's space.
      return TransformFactory2.createInverseTransform(axisX, axisY).compose(volume.getSpace().getProjection());
   }

   @Override
   protected SampledVolume getSliceRow(int pidx)
   {
      // The slice list entry must be a SampledVolume, or the cast throws ClassCastException.
      return (SampledVolume) volume.getSlices().get(pidx);
   }

   @Override
   public DataVolume sampleAt2(int plineix, int ptracix)
   {
      return volume.getLine(plineix, ptracix);
   }

   @Override
   public Grid2D sampleAt3(int plineix, int ptracix, int psamplix)
   {
      return volume.getTrace2(plineix, ptracix, psamplix);
   }

}
