/*
 * Computes a float statistic for a seismic selection, averaging over polygon points in map mode.
 * Outside map mode, averageValue returns the stored amplitude unchanged. In map mode it looks up a
 * transform from the selection's seismic unit to the viewer's display mode, projects each point,
 * and averages the transformed values. compute delegates to averageValue.
 */
package com.valrinix.experimental.viewer.model;

import com.valrinix.experimental.ModelHolder;
import com.valrinix.experimental.GeoReference;
import com.valrinix.experimental.interpolation.Polyline;
import com.valrinix.experimental.seismic.SeismicTransform;
import com.valrinix.experimental.seismic.SeismicUnit;
import com.valrinix.experimental.seismic.VelocityPair;

import java.awt.geom.Point2D;
import java.util.List;

class ActionHandlerB extends com.valrinix.util.Thunk {

    final SeismicSelectionModel owner;
    final SeismicViewerModel viewer;

    ActionHandlerB(SeismicSelectionModel owner, com.valrinix.util.ChangeSource[] changeSources, SeismicViewerModel viewer) {
        super(changeSources);
        this.owner = owner;
        this.viewer = viewer;
    }

    /**
     * Returns NaN when no transform exists. The division at the end is done in double, so when no
     * point yields a number, 0.0 / 0 gives NaN rather than an exception.
     */
    protected Float averageValue() {
        int flag = SeismicSelectionModel.sharedFlag;
        Float amplitude = (Float) owner.amplitude.getValue();

        if (owner.getMode() != ViewMode.MAP) {
            return amplitude;
        }
        SeismicTransform transformFunction = ((VelocityPair) SeismicSelectionModel.getSeismicCatalog(owner).getValue()).transformBetween(
                (SeismicUnit) owner.seismicData.getValue(), viewer.getDisplayMode()
        );

        if (transformFunction == null) {
            return Float.NaN;
        }
        // Without a volume view the shared context projection is used; otherwise the projection
        // comes from the volume's source.
        Polyline polyline = owner.view.getValue() == null
                ? ModelHolder.contextHolder
                : ((GeoReference) (((VolumeModel) owner.view.getValue()).getSource()))
                .getProjection();

        double sum = 0.0;
        int count = 0;

        // Averages the transformed value over all polygon points that yield a number
        for (Point2D point : (List<Point2D>) owner.points.getValue()) {
            Point2D transformed = polyline.transformPoint(point.getX(), point.getY());
            double value = transformFunction.applyAt(transformed.getX(), transformed.getY(), amplitude);

            if (!Double.isNaN(value)) {
                sum += value;
                count++;
            }
            if (flag != 0) {
                break;
            }
        }
        // For example, transformed values 2.0, NaN and 4.0 give sum 6.0 and count 2, so the result
        // is 3.0.
        return (float) (sum / count);
    }

    @Override
    protected Object compute() {
        return averageValue();
    }
}
