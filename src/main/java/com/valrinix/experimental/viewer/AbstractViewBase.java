package com.valrinix.experimental.viewer;

import com.valrinix.experimental.viewer.model.CurveProduct;
import com.valrinix.experimental.viewer.model.picks.ProductAction;
import com.valrinix.experimental.viewer.model.picks.VelocityPickTool;

import java.awt.geom.Point2D;

/**
 * Marker shape.
 */
public abstract class AbstractViewBase extends AbstractPointMarker {


    public AbstractViewBase(CurveProduct product, VelocityPickTool tool) {
        super(product, tool);
        this.tool = tool;
    }

    /** The pick tool the marker edits (rmoData). */
    protected final ProductAction tool;

    /** Moves the pick to the dragged point (x, y in view coordinates). */
    protected abstract void setPoint(double x, double y);

    /** The pick's point in view coordinates, or null while there is none. */
    public abstract Point2D getPoint();

    @Override
    protected void onMoved(final double x, final double y) {
        setPoint(x, y);
    }

    @Override
    public Point2D getCurrentPoint() {
        return getPoint();
    }
}
