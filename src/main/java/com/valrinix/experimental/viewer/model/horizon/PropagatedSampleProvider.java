/*
 * A cached series whose entry at index i is a surface, sampled between the lower and upper bound
 * series, at the z value for that index. The surface comes either from a volume the
 * inline/crossline model already holds, read as a step function, or from the propagator's slice at
 * that z after the axis transform.
 */
package com.valrinix.experimental.viewer.model.horizon;

import com.valrinix.experimental.interpolation.AxisSpec;
import com.valrinix.experimental.interpolation.FunctionKind;
import com.valrinix.experimental.interpolation.Surface;
import com.valrinix.experimental.sample.ArrayOperations;
import com.valrinix.experimental.sample.CachedSeries;
import com.valrinix.experimental.sample.DataVolume;
import com.valrinix.experimental.sample.Series;
import com.valrinix.experimental.seismic.SeismicUnit;

class PropagatedSampleProvider extends CachedSeries {

  final Series zAxis;

  /**
   * When true, the converter's stored volumes are used instead of the propagator as the source of
   * each surface.
   */
  final boolean fromCache;

  final InlineCrosslineHorizonModel converter;

  final AxisSpec axis;

  final Series lowerBound;

  final Series upperBound;

  final HorizonPropagator propagator;

  PropagatedSampleProvider( HorizonPropagator partition, Series xAxis, Series yAxis, Series amplitudes, SeismicUnit unit,
                            Series zAxis, boolean fromCache, final InlineCrosslineHorizonModel converter,
                            AxisSpec axisSpec, Series min, Series max ) {

    super( xAxis, yAxis, amplitudes, unit );
    this.propagator = partition;
    this.zAxis = zAxis;
    this.fromCache = fromCache;
    this.converter = converter;
    this.axis = axisSpec;
    this.lowerBound = min;
    this.upperBound = max;
  }

  @Override
  protected DataVolume compute( int i ) {
    final float val = zAxis.floatAt( i );
    Surface horizon;
    if ( fromCache ) {
      final DataVolume data = converter.volumeAt( val );
      if ( data == null ) {
        // If the model holds no volume at this z, there is no entry and the propagator is not
        // consulted.
        return null;
      }
      horizon = FunctionKind.STEP.create( data );
      // With debugFlag set, the cached surface is discarded and the propagated path below runs
      // too, so a missing slice still yields null.
      if ( !Horizon.debugFlag ) {
        return ArrayOperations.sampleSurface( horizon, this.lowerBound, this.upperBound );
      }
    }
    final Surface slice = HorizonPropagator.samplerOf( propagator, val );
    if ( slice == null ) {
      return null;
    }
    // The axis spec maps the raw propagated slice before sampling, whereas cached volumes are
    // sampled without this transform.
    horizon = this.axis.transformResult( slice );
    return ArrayOperations.sampleSurface( horizon, this.lowerBound, this.upperBound );
  }

}
