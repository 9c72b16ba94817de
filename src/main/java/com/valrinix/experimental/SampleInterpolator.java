package com.valrinix.experimental;

import com.valrinix.experimental.nd.discrete.kdtree.Neighbour;
import com.valrinix.experimental.sample.SeriesSource;
import com.valrinix.experimental.sample.UpdatableGenericSample2D;
import com.valrinix.util.collections.CollectionUtils2;

import java.awt.geom.Point2D;
import java.util.TreeMap;

/**
 * One channel of a ChannelSet preview: a trace keeps its own picks (primary) and, where it has none, takes the picks
 * (a TreeMap by depth) of the nearest picked location of the owner's tree within the owner's search radius (scaleX).
 * The result goes to secondary; isUpdated says whether it changed.
 */
class SampleInterpolator {
    final ChannelSet owner;
    final VolumeView view;
    final UpdatableGenericSample2D primary;
    final UpdatableGenericSample2D secondary;

    SampleInterpolator(ChannelSet owner, String name, VolumeView view, SeriesSource source, UpdatableGenericSample2D primary, UpdatableGenericSample2D secondary) {
        this.owner = owner;
        this.view = view;
        this.primary = primary;
        this.secondary = secondary;
    }

    boolean isUpdated(int y, int x) {
        TreeMap picks = (TreeMap) primary.valueAt(y, x);
        // A trace without picks of its own takes those of the nearest picked location within the
        // search radius, or none.
        if (picks == null || picks.isEmpty()) {
            Point2D.Double p = view.getGeometry().transformPoint(y, x);
            Neighbour n = ChannelSet.treeOf(owner).nearest(p.x, p.y, owner.scaleX);
            picks = n == null ? null : (TreeMap) n.value;
        }
        // Empty maps count as none on both sides, so switching between empty and missing is not
        // reported as a change.
        if (picks != null && picks.isEmpty())
            picks = null;
        TreeMap old = (TreeMap) secondary.setValue(y, x, picks);
        if (old != null && old.isEmpty())
            old = null;
        // True only when the stored picks differ from the ones they replaced.
        return !CollectionUtils2.mapsEqual(old, picks);
    }
}
