/*
 * Volume4D whose lines are looked up in a SeriesSource by source and z index. Each lookup converts
 * the SampleGrid found there to a DataVolume, and a trace is one column of that line.
 */
package com.valrinix.experimental.viewer.model.picks;

import com.valrinix.experimental.GeoReference;
import com.valrinix.experimental.SampleGrid;
import com.valrinix.experimental.sample.DataVolume;
import com.valrinix.experimental.sample.Grid2D;
import com.valrinix.experimental.sample.Series;
import com.valrinix.experimental.sample.SeriesSource;
import com.valrinix.experimental.seismic.SentinelBase;
import com.valrinix.experimental.seismic.Volume4D;

class PickVolume4D extends Volume4D {

    final SeriesSource samples;
    final VolumeCreator owner;


    PickVolume4D(VolumeCreator owner0, GeoReference geo, Series sourceX, Series sourceY, Series vertical, Series offsets, SentinelBase extra, SeriesSource line){
        super(geo, sourceX, sourceY, vertical, offsets, extra);
        owner = owner0;
        samples = line;
    }

    @Override
    public DataVolume getLine(int sourceIndex, int zIndex){
        // The stored value must be a SampleGrid. A missing entry gives null here and in getTrace2
        // instead of an exception.
        SampleGrid result = (SampleGrid) samples.valueAt(sourceIndex, zIndex);
        return result == null ? null : result.toSample();
    }

    @Override
    public Grid2D getTrace2(int sourceIndex, int zIndex, int traceIndex){
        // Goes through getLine, so the traceIndex column is read from a freshly converted line.
        DataVolume line = getLine(sourceIndex, zIndex);
        return line == null ? null : line.getColumn(traceIndex);
    }
}
