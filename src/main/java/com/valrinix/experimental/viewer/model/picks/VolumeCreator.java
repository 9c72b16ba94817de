package com.valrinix.experimental.viewer.model.picks;

import com.valrinix.experimental.sample.Series;
import com.valrinix.experimental.sample.SeriesSource;
import com.valrinix.experimental.seismic.SentinelBase;
import com.valrinix.experimental.viewer.model.VolumeModel;

import fj.F3;

import java.util.Map;

/** The picks of a 3D survey (the map's one grid, keyed "") as a volume over the model's geometry, as SampleGathersFactory makes the 2D lines. */
class VolumeCreator implements F3<Map<String, ? extends SeriesSource>, Series, Series, PickVolume4D> {
    final RMOModel owner;
    final VolumeModel model;

    VolumeCreator(RMOModel owner, VolumeModel model) {
        this.owner = owner;
        this.model = model;
    }

    @Override
    public PickVolume4D f(Map<String, ? extends SeriesSource> samples, Series vertical, Series offsets) {
        // A null map, or one without the survey's grid, gives no volume (null) rather than an
        // error.
        SeriesSource grid = samples == null ? null : samples.get("");
        // The row and column axes come from the grid, so the volume is sampled like the picks
        // themselves.
        return grid == null ? null : new PickVolume4D(this, model.getGeometry(), grid.getRowAxis(), grid.getColumnAxis(), vertical, offsets, SentinelBase.INSTANCE, grid);
    }
}
