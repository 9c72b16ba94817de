/*
 * An indexed series over the gathers of a 2D line. Entry i is built on demand as
 * Horizon2DAttributes from the surface that the function source gives for that sample key. A
 * sampler is created once for each AttributeKind, cached, and reused by sampleAt and getSample,
 * which reduce it to a 2D trace grid or its storage range.
 */
package com.valrinix.experimental.horizon;

import com.valrinix.experimental.interpolation.NullableRealFunction;
import com.valrinix.experimental.interpolation.FunctionFactories;
import com.valrinix.experimental.interpolation.Surface;
import com.valrinix.experimental.sample.DataVolume;
import com.valrinix.experimental.sample.Grid2D;
import com.valrinix.experimental.sample.IndexedSeries;
import com.valrinix.util.Range2;
import com.valrinix.experimental.sample.ArrayOperations;
import com.valrinix.experimental.sample.Series;
import com.valrinix.experimental.seismic.Volume2DLineGathers;
import com.valrinix.experimental.seismic.SentinelBase;
import com.valrinix.experimental.seismic.SeismicKind;

import java.util.HashMap;
import java.util.Map;

public class HeaderField extends IndexedSeries {

    private final Volume2DLineGathers gathers;
    private final NullableRealFunction functionSource;
    private final double rangeStart;
    private final double rangeEnd;
    private final Map samplerCache = new HashMap();

    public HeaderField(Volume2DLineGathers gathers,
                       NullableRealFunction functionSource, double rangeStart, double rangeEnd) {
        super(gathers.getIndexer());
        this.gathers = gathers;
        this.functionSource = functionSource;
        this.rangeStart = rangeStart;
        this.rangeEnd = rangeEnd;
    }

    @Override
    protected Object valueAt(int i) {
        return this.createGatherAt(i);
    }

    /**
     * Returns null when the function source gives no surface for the key, so valueAt can yield
     * null entries; the line comes from the gathers at the same index i.
     */
    protected Horizon2DAttributes createGatherAt(int i) {
        Surface attribute = (Surface) this.functionSource.value(this.samples.keyAt(i));
        if (attribute == null)
            return null;
        return new Horizon2DAttributes(this.gathers.getLine(i), attribute, this.rangeStart, this.rangeEnd);
    }

    /**
     * Synchronized so concurrent callers asking for the same kind share one GatherTraceSource;
     * cache entries stay for the life of this object.
     */
    private synchronized DataVolume getOrCreateSampler(AttributeKind attribute) {
        DataVolume result = (DataVolume) this.samplerCache.get(attribute);
        if (result == null) {
            result = new GatherTraceSource(
               this,
               (Series) this.samples,
               this.gathers.getExtents(),
               SentinelBase.DEFAULT,
               attribute);
            this.samplerCache.put(attribute, result);
        }
        return result;
    }

    public Grid2D sampleAt(AttributeKind kind, float tolerance, FunctionFactories base) {
        DataVolume sampler = this.getOrCreateSampler(kind);
        return sampler == null ? null : ArrayOperations.traceAt(sampler, tolerance, base);
    }

    /**
     * The time argument is passed to sampleAt as its tolerance, with constant interpolation; a
     * null grid gives Range2.EMPTY.
     */
    public Range2 getSample(AttributeKind kind, float time) {
        Grid2D sampler = this.sampleAt(kind, time, FunctionFactories.CONSTANT_D);
        return sampler == null ? Range2.EMPTY : sampler.getStorage();
    }

    public SeismicKind getAttribute() {
        return this.gathers.getKind();
    }
}
