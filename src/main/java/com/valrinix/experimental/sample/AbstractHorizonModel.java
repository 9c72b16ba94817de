/*
 * Seismic grid whose cell values come from the abstract computeValue. The values are memoised in a
 * concurrent map keyed by a flat index and held by soft references, so the GC can reclaim them; a
 * reclaimed value is recomputed the next time it is asked for.
 */
package com.valrinix.experimental.sample;

import com.valrinix.experimental.interpolation.CurveProvider;
import com.valrinix.experimental.seismic.VolumeGrid;

import fj.data.Option;

import java.lang.ref.SoftReference;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public abstract class AbstractHorizonModel extends AbstractSeismicGrid {

    private final Map cache = new ConcurrentHashMap();

    public AbstractHorizonModel(Series series, Series series1, CurveProvider provider, VolumeGrid volumegrid) {
        super(series, series1, provider, volumegrid);
    }

    protected abstract Object computeValue(int i);

    protected int flatIndex(int i, int j) {
        return seismicData.indexOf(i, j);
    }

    @Override
    protected Object lookupValue(int i, int j) {
        // The key i * tileY + j is also the argument that computeValue receives.
        return getCached(i * seismicData.getTileY() + j);
    }

    protected Object getCached(int i) {
        Option option = (Option) cache.get(i);
        // Concurrent misses on one key may each compute a value and store it; the later put wins.
        if (option == null) {
            Object value = computeValue(i);
            store(i, value);
            return value;
        }
        // A none entry records that computeValue returned null, so a null result is not
        // recomputed.
        if (option.isNone()) {
            return null;
        }
        Object cached = ((SoftReference) option.some()).get();
        if (cached == null) {
            cached = computeValue(i);
            store(i, cached);
        }
        return cached;
    }

    private void store(int i, Object value) {
        cache.put(i, value == null ? Option.none() : Option.some(new SoftReference(value)));
    }
}
