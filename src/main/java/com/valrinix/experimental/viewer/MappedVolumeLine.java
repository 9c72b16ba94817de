/*
 * 2D volume line whose traces come from a 3D volume. A trace index becomes a position on the
 * inherited row axis and then a map point on the line's geometry. The axis spec maps that point
 * into the volume's coordinate space, and the volume's trace at that spot is returned.
 */
package com.valrinix.experimental.viewer;

import com.valrinix.experimental.SeismicLine;
import com.valrinix.experimental.interpolation.AxisSpec;
import com.valrinix.experimental.interpolation.CurveProvider;
import com.valrinix.experimental.sample.Grid2D;
import com.valrinix.experimental.sample.Series;
import com.valrinix.experimental.seismic.Volume2DLine;
import com.valrinix.experimental.seismic.Volume3D;

import java.awt.geom.Point2D;

class MappedVolumeLine extends Volume2DLine {
    final AxisSpec sourceVolume;
    final Volume3D volume3D;
    final VolumeExportPanel owner;

    MappedVolumeLine(VolumeExportPanel panel, SeismicLine line, Series firstSeries, Series secondSeries, CurveProvider curves, AxisSpec axisSpec, Volume3D volume) {
        super(line, firstSeries, secondSeries, curves);
        this.owner = panel;
        this.sourceVolume = axisSpec;
        this.volume3D = volume;
    }

    @Override
    public Grid2D getTrace(int index) {
        // rowAxis and geometry are inherited from Volume2DLine, so the index is interpreted
        // through the base line's sampling.
        double position = this.rowAxis.valueAt(index);
        Point2D point = this.geometry.pointAt(position);
        point = this.sourceVolume.transform(point);
        // The coordinates are narrowed to float for the lookup, so very large map coordinates lose
        // precision.
        Grid2D trace = this.volume3D.getTraceAt((float)point.getX(), (float)point.getY());
        return trace;
    }
}
