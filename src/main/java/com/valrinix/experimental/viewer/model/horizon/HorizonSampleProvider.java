/*
 * A cached series whose entry at index i is a horizon sampler for the depth at that layer index.
 * The sampler is built from a surface that the owning model computes for the stored attribute
 * kind.
 */
package com.valrinix.experimental.viewer.model.horizon;

import com.valrinix.experimental.horizon.AttributeKind;
import com.valrinix.experimental.interpolation.Surface;
import com.valrinix.experimental.sample.CachedSeries;
import com.valrinix.experimental.sample.DataVolume;
import com.valrinix.experimental.sample.Series;
import com.valrinix.experimental.seismic.SentinelBase;

class HorizonSampleProvider extends CachedSeries {

  final AttributeKind horizon;

  final AbstractHorizonModel owner;

  HorizonSampleProvider( final AbstractHorizonModel owner, Series iSeries, Series xSeries, Series zSeries, SentinelBase unit, AttributeKind kind ) {
    super( iSeries, xSeries, zSeries, unit );
    this.owner = owner;
    this.horizon = kind;
  }

  @Override
  protected DataVolume compute( int i ) {
    final float depth = layerAxis.floatAt( i );
    // The interpolation is looked up from the attribute kind through HorizonAttribute and passed
    // with the owner's size. A null surface makes the entry null rather than a sampler.
    final Surface surface = owner.computeSurface( horizon, depth, owner.getInterpolation( HorizonAttribute.fromHorizonType( horizon ) ), owner.getSize(), null );
    if ( surface == null )
      return null;
    return new HorizonSampler( this, rowAxis, columnAxis, (SentinelBase) valueRange, surface );
  }

}
