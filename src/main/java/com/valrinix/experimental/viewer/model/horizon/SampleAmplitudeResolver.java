/*
 * Adapts Horizon.volumeAt to a two-argument fj function, so a sample view and a time map to the
 * data volume at that time; f just forwards to resolve.
 */
package com.valrinix.experimental.viewer.model.horizon;

import com.valrinix.experimental.sample.DataVolume;
import com.valrinix.experimental.sample.SampleView;

import fj.F2;

final class SampleAmplitudeResolver implements F2<SampleView, Float, DataVolume> {

  public DataVolume resolve( final SampleView volume, final Float time ) {
    return Horizon.volumeAt( volume, time );
  }

  @Override
  public DataVolume f( final SampleView volume, final Float time ) {
    return this.resolve( volume, time );
  }

} // end class SampleAmplitudeResolver
