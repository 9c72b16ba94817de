package com.valrinix.experimental.sample;

import com.valrinix.experimental.interpolation.Bounded;
import com.valrinix.experimental.interpolation.ValueConverter;

import fj.F;

/**
 * A grid in 3d domain. The space measure is irrelevant, it may be in degrees, say <code>EPSG4326</code> or in meters in UTM projection.
 * At the same time, the values on axes may be index, time, time divided by 2, both divided between search radius, etc.
 */
public interface SampledField extends Bounded {

    Series getAxisX(); // axes
    Series getAxisY();
    Series getAxisZ();

    Object valueAt( int i, int j, int k ); // value at index position

    SampledField mapValues( F mapper );

    SampledVolume transform( ValueConverter converter );

    // the axes and the conversion under the names the layer lists give them by

    default Series firstSeries() { return getAxisX(); }

    default Series secondSeries() { return getAxisY(); }

    default Series thirdSeries() { return getAxisZ(); }

    default SampledVolume mapVolume( ValueConverter converter ) { return transform(converter); }
}
