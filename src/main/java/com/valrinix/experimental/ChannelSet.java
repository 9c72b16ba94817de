/*
 * Builds one SampleInterpolator per named volume and answers HorizonSource's per-cell check by
 * asking that channel's interpolator whether the cell was updated. It also keeps a nearest-surface
 * kd-tree and the primary and secondary series, which other classes in the package read back
 * through this object.
 */
package com.valrinix.experimental;

import com.valrinix.experimental.nd.discrete.ObjectSource3d;
import com.valrinix.experimental.nd.discrete.kdtree.KdNearestSurface3d;
import com.valrinix.experimental.sample.Series;
import com.valrinix.experimental.sample.SeriesSource;
import com.valrinix.experimental.sample.UpdatableGenericSample2D;
import com.valrinix.util.ObservableValue;

import java.util.HashMap;
import java.util.Map;

public class ChannelSet extends HorizonSource {

    private final KdNearestSurface3d tree;
    private final Series sample;
    final Series otherSample;
    final float scaleX;
    final int sizeX;
    final float scaleY;
    final int sizeY;

    /**
     * Raw map from volume name to its SampleInterpolator, with one entry per entry of the volumes
     * map given to the constructor.
     */
    final Map channels = new HashMap();

    public ChannelSet(
            Series source, Map horizons, Map horizonIndex, Map volumes, Map sources, Series primarySample,
            Series secondarySample, float extentX, int samplesX, float extentY, Map primarySamples, ObjectSource3d treeSource, Map secondarySamples, ObservableValue trajectory, ObservableValue location) {
        super(source, horizons, horizonIndex, trajectory, location);
        tree = new KdNearestSurface3d(treeSource);
        sample = primarySample;
        otherSample = secondarySample;
        scaleX = extentX;
        sizeX = samplesX;
        scaleY = extentY;
        // The Y size is the length of the primary series, not a parameter: a primary series of 120
        // samples gives a sizeY of 120.
        sizeY = primarySample.size();
        for (Object o : volumes.entrySet()) {
            Map.Entry entry = (Map.Entry) o;
            String name = (String) entry.getKey();
            // Source, primary and secondary samples are looked up under the volume's own name, so
            // a name missing from one of those maps hands null to the interpolator.
            SampleInterpolator interpolator = new SampleInterpolator(this, name, (VolumeView) entry.getValue(), (SeriesSource) sources.get(name), (UpdatableGenericSample2D) primarySamples.get(name), (UpdatableGenericSample2D) secondarySamples.get(name));
            channels.put(name, interpolator);
        }
    }

    @Override
    protected boolean matches(String name, int y, int x) {
        // An unknown name makes get return null, and the call then throws NullPointerException.
        return ((SampleInterpolator) channels.get(name)).isUpdated(y, x);
    }

    static KdNearestSurface3d treeOf(ChannelSet set) {
        return set.tree;
    }

    static Series sampleOf(ChannelSet set) {
        return set.sample;
    }
}
