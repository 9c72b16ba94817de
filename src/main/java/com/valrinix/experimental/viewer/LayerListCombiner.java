/*
 * Builds the list of reference lines from the well's markers and the pick. Each marker whose depth
 * is a Number gives a blue line, named after the marker, at that depth converted by
 * well.model.toTime; markers with any other depth are skipped. A pick that has data adds one
 * unnamed red line.
 */
package com.valrinix.experimental.viewer;

import com.valrinix.earth.well.Marker;
import com.valrinix.earth.well.Well;
import com.valrinix.experimental.GeoValue;
import com.valrinix.experimental.SeismicSource;
import com.valrinix.experimental.seismic.DistanceUnit;
import com.valrinix.viz.ChartSettings;

import fj.F2;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;

/** The reference lines of the well viewer's tracks, in two-way time: one per marker of the well, and one at the picked location. */
class LayerListCombiner implements F2 {
    final VolumeViewerPanel owner;

    LayerListCombiner(VolumeViewerPanel owner) {
        this.owner = owner;
    }

    @Override
    public Object f(Object markers, Object pick) {
        final Well well = VolumeViewerPanel.getWell(owner);
        final List lines = new ArrayList();
        if (markers != null) {
            for (Marker marker : (List<Marker>) markers) {
                if (marker.depth.getValue() instanceof Number)
                    lines.add(new ChartSettings(String.valueOf(marker.name.getValue()), Color.BLUE, well.model.toTime(((Number) marker.depth.getValue()).doubleValue())));
            }
        }
        if (pick instanceof SeismicSource && ((SeismicSource) pick).hasData()) {
            final GeoValue origin = ((SeismicSource) pick).getOrigin();
            final double offset = origin.getOffset();
            // Only a metre offset is converted like the marker depths; in any other unit the
            // offset is used as it is, so an offset of 1200 is drawn at 1200.
            lines.add(new ChartSettings("", Color.RED, origin.getSource() == DistanceUnit.METRE ? well.model.toTime(offset) : offset));
        }
        return lines;
    }
}
