/*
 * Layered sample whose DataVolume for each layer is built on first request by the subclass's
 * compute(i) and then kept. create(i) goes through that cache. Both arrays are sized by the layer
 * axis when the object is constructed.
 */
package com.valrinix.experimental.sample;

import com.valrinix.experimental.interpolation.CurveProvider;

public abstract class CachedSeries extends ObjectIndexedSample
{
    private final DataVolume[] cache;

    /**
     * A separate flag array lets a null from compute be remembered too, instead of being
     * recomputed on every call.
     */
    private final boolean[] computed;

    public CachedSeries(Series layers, Series rows, Series columns, CurveProvider range)
    {
        super(layers, rows, columns, range);

        cache = new DataVolume[layers.size()];
        computed = new boolean[layers.size()];
    }

    public CachedSeries(SampledVolume grid)
    {
        this(grid.getLayerAxis(), grid.getRowAxis(), grid.getColumnAxis(),
             grid.getRange());
    }

    /**
     * Nothing is locked, so two threads asking for the same new index may both call compute.
     */
    public DataVolume getCached(int i)
    {
        if (!computed[i])
        {
            cache[i] = compute(i);
            computed[i] = true;
        }

        return cache[i];
    }

    protected abstract DataVolume compute(int i);
	
	@Override
	public Object create(int i){
		return getCached(i);
	}
}
