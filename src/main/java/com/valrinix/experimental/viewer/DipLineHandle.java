/*
 * Provides a draggable handle for a line of constant x on a horizon reference, drawn on screen
 * from the y axis minimum to its maximum. The constructor picks a cursor aligned with the
 * horizon's y direction as it appears on screen. getX, getLine, hitTest and applyAnchor all
 * convert between data and screen points through the viewer settings and the horizon. While the
 * handle is selected, the line follows the drag anchor; otherwise it sits at the layer's stored
 * value, and applyAnchor writes the anchor's x back into the layer.
 */
package com.valrinix.experimental.viewer;

import com.valrinix.experimental.GeoReference;
import com.valrinix.experimental.viewer.model.SeismicViewerModel;
import com.valrinix.experimental.viewer.model.ViewerSettings;
import com.valrinix.experimental.viewer.model.VolumeModel;
import com.valrinix.util.Thunk;
import com.valrinix.util.serialisation.Memento;
import com.valrinix.util.ui.ImageUtils;

import java.awt.Cursor;
import java.awt.Point;
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;

public class DipLineHandle extends AbstractHandle {
    private final SeismicViewerModel context;
    private final GeoReference horizon;
    private Cursor cursor;

    public DipLineHandle(final ViewerSettings viewerSettings, final SeismicViewerModel model, final VolumeModel vm) {
        super(viewerSettings, model.findAxis(((GeoReference) vm.getReference()).xAxis), model.styleValue, vm.index, Thunk.withDefault(model.currentSurvey, vm));
        this.context = model;
        this.horizon = (GeoReference) vm.getSource();
        // Two screen points that share the start x and run from y start to y end give the
        // on-screen direction of the y axis; for example (100,200) and (100,50) give atan2(-150,
        // 0) = -π/2, which is vertical.
        final Point2D p1 = viewerSettings.toScreenPoint(this.horizon.getXRange().getStart(), this.horizon.getYRange().getStart(), this.horizon);
        final Point2D p2 = viewerSettings.toScreenPoint(this.horizon.getXRange().getStart(), this.horizon.getYRange().getEnd(), this.horizon);
        final double angle = Math.atan2(p2.getY() - p1.getY(), p2.getX() - p1.getX());
        this.cursor = ImageUtils.cursorForAngle(angle);
        // Memento.counter counts constructed handles only while AbstractHandle.debugFlag is
        // nonzero.
        if (AbstractHandle.debugFlag != 0) {
            Memento.counter++;
        }
    }

    @Override
    protected Line2D getLine() {
        final float x = this.getX();
        // The segment spans the full y axis range at the current x, which may be the drag
        // position.
        final Point2D p1 = ((ViewerSettings) this.settings).toScreenPoint(x, this.getMinY(), this.horizon);
        final Point2D p2 = ((ViewerSettings) this.settings).toScreenPoint(x, this.getMaxY(), this.horizon);
        return new Line2D.Double(p1.getX(), p1.getY(), p2.getX(), p2.getY());
    }

    private float getMaxY() {
        // The axis is looked up on every call, so the bounds follow any change to the model's
        // axes.
        return this.context.findAxis(this.horizon.yAxis).getMax();
    }

    private float getMinY() {
        return this.context.findAxis(this.horizon.yAxis).getMin();
    }

    private float getX() {
        // While selected, x comes from the anchor converted to data and then into layer units, so
        // the line tracks the drag before the value is committed.
        if (this.selected) {
            final Point2D point = ((ViewerSettings) this.settings).toDataPoint(this.anchor.x, this.anchor.y, this.horizon);
            return this.layer.toLayerValue(point.getX());
        }
        return this.layer.getValue();
    }

    @Override
    protected boolean hitTest(final Point point) {
        final double y = ((ViewerSettings) this.settings).toDataPoint(point.x, point.y, this.horizon).getY();
        // The pointer's data y is clamped to the axis range, so the test point stays on the drawn
        // segment; for example y = 1200 with range 0..1000 becomes 1000.
        final double clipY = Math.min(Math.max(y, this.getMinY()), this.getMaxY());
        final Point2D screenPoint = ((ViewerSettings) this.settings).toScreenPoint(this.layer.getValue(), clipY, this.horizon);
        // A hit means lying within 5 pixels of the line at the stored layer value, so a pointer
        // beyond either end is measured against the nearer end point.
        return screenPoint.distance(point) < 5.0;
    }

    @Override
    protected void applyAnchor() {
        final Point2D point = ((ViewerSettings) this.settings).toDataPoint(this.anchor.x, this.anchor.y, this.horizon);
        // Only the anchor's x is used; its y is dropped, because the line has a fixed x.
        this.layer.setValue(this.layer.toLayerValue(point.getX()));
    }

    @Override
    protected Cursor getCursor() {
        return this.cursor;
    }
}
