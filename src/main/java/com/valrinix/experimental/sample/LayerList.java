/*
 * Base for a field sampled over three axes: it keeps the three series, hands each one's domain to
 * the superclass, and answers mapping requests by wrapping itself, with the same three series, in
 * a CurveEntryList or a MappedVolume.
 */
package com.valrinix.experimental.sample;

import com.valrinix.experimental.interpolation.AbstractDomainFunction;
import com.valrinix.experimental.interpolation.ValueConverter;

import fj.F;

public abstract class LayerList extends AbstractDomainFunction implements SampledField {
    protected final Series first;
    protected final Series second;
    protected final Series third;

    public LayerList(Series series, Series series2, Series series3) {
        super(series.domain(), series2.domain(), series3.domain());
        this.first = series;
        this.second = series2;
        this.third = series3;
    }

    @Override
    public Series firstSeries() {
        return this.first;
    }

    @Override
    public Series secondSeries() {
        return this.second;
    }

    @Override
    public Series thirdSeries() {
        return this.third;
    }

    /**
     * getAxisX, getAxisY and getAxisZ return the same series as firstSeries, secondSeries and
     * thirdSeries.
     */
    public Series getAxisX() {
        return this.first;
    }

    public Series getAxisY() {
        return this.second;
    }

    public Series getAxisZ() {
        return this.third;
    }

    /**
     * Gives the same result as mapVolume, so a subclass that overrides mapVolume changes this too.
     */
    public SampledVolume transform(ValueConverter converter) {
        return mapVolume(converter);
    }

    /**
     * True only when each index lies in its own axis, checked first, second, then third, stopping
     * at the first miss.
     */
    public boolean contains(int i, int i2, int i3) {
        return this.first.contains(i) && this.second.contains(i2) && this.third.contains(i3);
    }

    @Override
    public SampledField mapValues(F f) {
        return new CurveEntryList(this, this.first, this.second, this.third, f);
    }

    /**
     * The converter's outputType is passed alongside the converter itself.
     */
    @Override
    public SampledVolume mapVolume(ValueConverter volumeMapper) {
        return new MappedVolume(this, this.first, this.second, this.third, volumeMapper.outputType(), volumeMapper);
    }
}
