/*
 * Exposes one Cluster as a gridded seismic sampler. The base grid asks for a tile by its tile
 * indices and then for a value at an index inside it, and this class answers from the cluster's
 * per-cell sample groups. A tile with no samples comes back as null.
 */
package com.valrinix.earth.horizon;

import com.valrinix.experimental.sample.AbstractSeismicGrid;
import com.valrinix.experimental.sample.Series;
import com.valrinix.experimental.seismic.VolumeGrid;
import com.valrinix.experimental.seismic.SeismicUnit;

class AbstractHorizonModel extends AbstractSeismicGrid {

    final Cluster horizon;

    AbstractHorizonModel(Cluster horizon,
                         Series xAxis, Series yAxis, SeismicUnit depthUnit, VolumeGrid layout) {

        super(xAxis, yAxis, depthUnit, layout);

        this.horizon = horizon;
    }

    protected float readFloat(float[] data, int dataIndex) {
        return data[dataIndex];
    }

    protected double readDouble(float[] data, int dataIndex) {
        return data[dataIndex];
    }

    protected float[] traceAt(int tileI, int tileJ) {
        // Tiles are numbered row by row: tile (2, 3) with getTileY() of 10 gives key 23, which is
        // looked up in the cluster's cell map as a boxed Integer.
        int iTile = tileI * seismicData.getTileY() + tileJ;
        SampleGroup tile = (SampleGroup) horizon.cells.get(iTile);

        return tile == null ? null : tile.values;
    }

    @Override
    protected Object lookupValue(int tileI, int tileJ) {
        return traceAt(tileI, tileJ);
    }

    @Override
    protected double doubleValueOf(Object tile, int dataIndex) {
        return readDouble((float[]) tile, dataIndex);
    }

    @Override
    protected float valueOf(Object tile, int dataIndex) {
        return readFloat((float[]) tile, dataIndex);
    }

}
