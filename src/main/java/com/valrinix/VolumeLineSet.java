package com.valrinix;

import com.valrinix.earth.seismic.Settings;
import com.valrinix.experimental.interpolation.CurveProvider;
import com.valrinix.experimental.seismic.SeismicLineStore;
import com.valrinix.experimental.seismic.Volume2DLine;

import java.util.List;

/** A store's lines, each trace replaced by the run's values of a setting at its cell (DerivedLineSet's counterpart for a setting). */
class VolumeLineSet extends SeismicLineStore {
    final VolumeTraceCache owner;
    private final Settings source;

    VolumeLineSet(SeismicLineStore lines, Settings source, VolumeTraceCache owner, CurveProvider curve) {
        super(lines.getGeometry());
        this.owner = owner;
        this.source = source;
        List list = lines.getLines();
        // Null lines are skipped. Each kept line is wrapped with its index in the source list, so
        // the indices keep the store's numbering even across gaps.
        for (int i = 0; i < list.size(); i++) {
            Volume2DLine line = (Volume2DLine) list.get(i);
            if (line != null) setLine(line.getDescriptor().getKey(), new DelegatingVolume2DLine(this, line, i));
        }
    }

    static Settings getSeismicSource(VolumeLineSet set) {
        return set.source;
    }
}
