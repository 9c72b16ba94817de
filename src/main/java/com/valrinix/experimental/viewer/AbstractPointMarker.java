/*
 * Draws a square marker for one product action and ties its dragging, reset and commit to that
 * action. Subclasses supply getCurrentPoint, and paint rebuilds the square from it on every call.
 * The square is centred on that point, its size and colour come from the action's product, and a
 * missing point means nothing is drawn.
 */
package com.valrinix.experimental.viewer;

import com.valrinix.experimental.viewer.model.ProductLayer;
import com.valrinix.experimental.viewer.model.picks.ProductAction;
import com.valrinix.experimental.viewer.model.picks.RMOProduct;

import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

public abstract class AbstractPointMarker extends DraggableShape {
    protected final ProductLayer model;
    protected final ProductAction rmoData;

    @Override
    public boolean isDragging() {
        return this.rmoData.isDragging();
    }

    public AbstractPointMarker(final ProductLayer model, final ProductAction rmoData) {
        this.model = model;
        this.rmoData = rmoData;
    }

    protected RMOProduct getRmoProduct() {
        return this.rmoData.product;
    }

    @Override
    protected Shape createShape() {
        final Point2D getCurrentPoint = this.getCurrentPoint();
        // The side grows with the marker size, for example a size of 2 gives 2 * 3 + 2 = 8, so the
        // square runs from x - 4 to x + 4 and from y - 4 to y + 4.
        final double n = this.getRmoProduct().getMarkerSize() * 3.0f + 2.0f;
        return (getCurrentPoint == null) ? null : new Rectangle2D.Double(getCurrentPoint.getX() - n / 2.0, getCurrentPoint.getY() - n / 2.0, n, n);
    }

    @Override
    public void paint(final Graphics2D graphics2D, final Rectangle rectangle) {
        final Shape shape = this.createShape();
        // With no current point createShape returns null, and nothing at all is painted.
        if (shape == null) {
            return;
        }
        graphics2D.setColor(this.getRmoProduct().getMarkerColor());
        // Fill is drawn only for filled actions, while the outline below is drawn in every case
        // with the product's stroke, on top of any fill.
        if (this.rmoData.isFilled()) {
            graphics2D.fill(shape);
        }
        graphics2D.setStroke(this.getRmoProduct().getMarkerStroke());
        graphics2D.draw(shape);
    }

    @Override
    public void reset() {
        // Clears the base drag state first and then the action's own state.
        super.reset();
        this.rmoData.reset();
    }

    @Override
    public void commit() {
        // Commit goes only to the action, with no call to the base class.
        this.rmoData.commit();
    }
}
