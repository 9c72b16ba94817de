/*
 * Layered sample whose objects are DataVolumes from an array the caller gives. create(i) just
 * returns volumes[i], with nothing computed or cached. The second constructor takes all three axes
 * and the range from a SampledVolume.
 */
package com.valrinix.experimental.sample;

import com.valrinix.experimental.interpolation.CurveProvider;

public class ArraySeries extends ObjectIndexedSample
{
    private final DataVolume[] volumes;

    public ArraySeries(Series layers, Series rows, Series columns, CurveProvider range, DataVolume[] volumes)
    {
        super(layers, rows, columns, range);

        // Kept by reference, so later writes to the caller's array show through. Indices are not
        // checked against the layer axis.
        this.volumes = volumes;
    }

    public ArraySeries(SampledVolume grid, DataVolume[] volumes)
    {
        this(grid.getLayerAxis(), grid.getRowAxis(), grid.getColumnAxis(),
             grid.getRange(), volumes);
    }

    public DataVolume getVolume(int i)
    {
        return volumes[i];
    }

	@Override
	public Object create(int i){
		return getVolume(i);
	}
}
