/*
 * Indexed series over a 4D volume's indexer. Each index yields a Horizon3DAttributes built from
 * that slice volume and the Surface that functionSource returns for the index's key. For an
 * attribute kind and time, sampleGather samples the volume through a per-kind sampler that is
 * created once and cached. getGrid turns that sample into a 2D interpolated surface clipped to the
 * volume's space, and getValues returns the sample's bounds.
 */
package com.valrinix.experimental.horizon;

import com.valrinix.experimental.interpolation.InterpolationMethod;
import com.valrinix.experimental.interpolation.NullableRealFunction;
import com.valrinix.experimental.interpolation.Surface;
import com.valrinix.experimental.sample.ArrayOperations;
import com.valrinix.experimental.sample.DataVolume;
import com.valrinix.experimental.sample.IndexedSeries;
import com.valrinix.util.Range2;
import com.valrinix.experimental.sample.SampledVolume;
import com.valrinix.experimental.sample.Series;
import com.valrinix.experimental.seismic.Volume4D;
import com.valrinix.experimental.seismic.SentinelBase;
import com.valrinix.experimental.seismic.SeismicKind;

import java.awt.Rectangle;
import java.util.HashMap;
import java.util.Map;

public class Volume4DSampleSet extends IndexedSeries implements HorizonAttributeSource {

    private final Volume4D volume;
    private final NullableRealFunction functionSource;
    private final double rangeStart;
    private final double rangeEnd;
    /**
     * Holds one sampler per AttributeKind, read and filled only inside the synchronized
     * getOrCreateSampler.
     */
    private final Map samplerCache = new HashMap();

    public Volume4DSampleSet(Volume4D volume, NullableRealFunction functionSource, double rangeStart, double rangeEnd) {
        super(volume.getIndexer());
        this.volume = volume;
        this.functionSource = functionSource;
        this.rangeStart = rangeStart;
        this.rangeEnd = rangeEnd;
    }

    @Override
    public Surface getGrid(AttributeKind kind, float time, InterpolationMethod base, double smooth, Rectangle boundingBox) {
        DataVolume sourceData = this.sampleGather(kind, time, base);
        // A null sample leads to a null surface rather than an exception.
        if (sourceData == null)
            return null;
        Surface temp = InterpolationMethod.getInterpolation2D(base).apply(sourceData);
        return this.volume.getSpace().getClipper().clip(temp);
    }

    @Override
    protected Object valueAt(int i) {
        return this.createGatherAt(i);
    }

    public DataVolume sampleGather(AttributeKind kind, float time, InterpolationMethod base) {
        return ArrayOperations.sampleVolume(this.getOrCreateSampler(kind), time, InterpolationMethod.getInterpolation1D(base));
    }

    @Override
    public Range2 getValues(AttributeKind kind, float time) {
        // Bounds are always taken from a bilinear sample, whatever method getGrid uses.
        DataVolume source = this.sampleGather(kind, time, InterpolationMethod.Bilinear);
        if (source == null)
            return Range2.EMPTY;
        return source.getBounds();
    }

    /**
     * Synchronized so that concurrent callers asking for the same kind share one cached sampler
     * instead of each building their own.
     */
    private synchronized SampledVolume getOrCreateSampler(AttributeKind attribute) {
        SampledVolume result = (SampledVolume) this.samplerCache.get(attribute);
        if (result == null) {
            result = new GatherCurveSource(
               this,
               (Series) this.samples,
               this.volume.getExtents(),
               this.volume.getTimeAxis(),
               SentinelBase.DEFAULT,
               attribute);
            this.samplerCache.put(attribute, result);
        }
        return result;
    }

    protected Horizon3DAttributes createGatherAt(int i) {
        Surface attribute = (Surface) this.functionSource.value(this.samples.keyAt(i));
        // When functionSource has no surface for this key, the index has no gather and null is
        // returned.
        if (attribute == null)
            return null;
        return new Horizon3DAttributes(this.volume.getSliceVolume(i), attribute, this.rangeStart, this.rangeEnd);
    }

    @Override
    public SeismicKind getType() {
        return this.volume.getKind();
    }
}
