/*
 * A line-gather volume that takes its traces from a 4D volume. A sample index along the line is
 * turned into a position on a second line geometry, then into an x/y offset by the axis spec. That
 * offset picks a 2D grid out of one slice of the 4D volume.
 */
package com.valrinix.experimental.viewer;

import com.valrinix.experimental.SeismicLine;
import com.valrinix.experimental.interpolation.AxisSpec;
import com.valrinix.experimental.interpolation.CurveProvider;
import com.valrinix.experimental.sample.Grid2D;
import com.valrinix.experimental.sample.Series;
import com.valrinix.experimental.seismic.Volume2DLineGathers;
import com.valrinix.experimental.seismic.Volume4D;

import java.awt.geom.Point2D;

class GatherLine extends Volume2DLineGathers {
    final AxisSpec gatherSource;
    final SeismicLine geometry3;
    final Volume4D volume;
    final VolumeExportPanel owner;

    GatherLine(VolumeExportPanel sessionrepairpanelfactory, SeismicLine seismicline, Series series, Series series1, Series series2, CurveProvider curveprovider, AxisSpec axisspec, SeismicLine seismicline1, Volume4D volume4d) {
        super(seismicline, series, series1, series2, curveprovider);
        owner = sessionrepairpanelfactory;
        gatherSource = axisspec;
        geometry3 = seismicline1;
        volume = volume4d;
    }

    public Grid2D getTrace4(int i, int j) {
        // sampler, inherited from the superclass, turns index i into a position along geometry3.
        // offsetOf then maps that point to the offset used below.
        Point2D point2d = gatherSource.offsetOf(geometry3.pointAt(sampler.samplePosition(i)));
        // j chooses the slice of the 4D volume. The double offsets are narrowed to float for
        // offsetGrid.
        return volume.getSliceVolume(j).offsetGrid((float) point2d.getX(), (float) point2d.getY());
    }
}
