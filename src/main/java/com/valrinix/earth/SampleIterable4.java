/*
 * Bundles a SeismicSelection, an AxisSpec, upper and lower surface Series and an attribute
 * DataVolume with their HorizonIterableSource. iterator() hands this object to a new
 * PointIterator3, giving it these package-private final fields.
 */
package com.valrinix.earth;

import com.valrinix.experimental.interpolation.AxisSpec;
import com.valrinix.experimental.sample.DataVolume;
import com.valrinix.experimental.sample.Series;

import java.util.Iterator;

class SampleIterable4
    implements Iterable
{
    /**
     * No argument is checked; the six references are stored as given.
     */
    SampleIterable4(HorizonIterableSource owner, SeismicSelection volume, AxisSpec horizonSet, Series upperSurface, Series lowerSurface, DataVolume attributes)
    {
        this.owner = owner;
        this.volume = volume;
        this.horizonSet = horizonSet;
        this.upperSurface = upperSurface;
        this.lowerSurface = lowerSurface;
        this.attributes = attributes;
    }

    public Iterator iterator()
    {
        return new PointIterator3(this);
    }

    final SeismicSelection volume;
    final AxisSpec horizonSet;
    final Series upperSurface;
    final Series lowerSurface;
    final DataVolume attributes;
    final HorizonIterableSource owner;
}
