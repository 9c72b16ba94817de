/*
 * Represents one slice image on a RenderedImageLayer as a shape the user can drag. The constructor
 * zips the layer model's viewDimension with three slice fields to get three derived values: the
 * on-screen anchor point from the handle, the affine image transform from the samples, and the
 * outline shape from the outline. createShape and getCurrentPoint read those values. A drag clamps
 * the new position, maps it through the layer model and writes it into the slice handle that
 * pointProp is built from.
 */
package com.valrinix.experimental.viewer;


import com.valrinix.experimental.viewer.model.SliceView;
import com.valrinix.util.Thunk;
import com.valrinix.util.ValueWrapper;
import com.valrinix.util.math.MathUtil;
import com.valrinix.util.serialisation.Memento;

import fj.data.vector.V;

import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.Point2D;

class DraggableImageItem extends DraggableShape {
    private final SliceView model;
    public final ValueWrapper pointProp;
    public final ValueWrapper transformProp;
    public final ValueWrapper shapeProp;

    final RenderedImageLayer owner;

    private DraggableImageItem(RenderedImageLayer owner, SliceView model) {
        this.owner = owner;
        this.model = model;
        // The getPointModel, getTransformModel and getOutlineModel accessors all return the same
        // layer model, so all three properties follow one viewDimension.
        this.pointProp = Thunk.defaultOptions().zip2(RenderedImageLayer.getPointModel(owner).viewDimension,
                model.handle, new PointTransformFunction(this, owner));
        this.transformProp = Thunk.defaultOptions().zip2(RenderedImageLayer.getTransformModel(owner).viewDimension,
                model.samples, new ViewTransformComposer(this, owner, model));
        this.shapeProp = Thunk.defaultOptions().zip2(RenderedImageLayer.getOutlineModel(owner).viewDimension,
                model.outline, new TransformShapeFunction(this, owner));
    }

    @Override
    protected Shape createShape() {
        return (Shape) shapeProp.getValue();
    }

    @Override
    public Point2D getCurrentPoint() {
        return (Point2D) pointProp.getValue();
    }

    @Override
    public double distanceTo(Point2D point) {
        return 0;
    }

    @Override
    protected Point2D transformOut(Point2D point) {
        return point;
    }

    @Override
    protected void onMoved(double x, double y) {
        boolean debug = RenderedImageLayer.debugFlag;
        Point commandItem = (Point) RenderedImageLayer.getBoundsModel(owner).pointProperty.getValue();
        Rectangle bounds = ((Shape) shapeProp.getValue()).getBounds();
        // Keeps the shape's centre inside the bounds point: a 40-wide shape with bounds x of 300
        // limits x to [-20, 280]. nextZ is clamped the same way using the height.
        double nextPos = MathUtil.clamp(x, -bounds.width / 2f, commandItem.x - bounds.width / 2f);
        double nextZ = MathUtil.clamp(y, -bounds.height / 2f, commandItem.y - bounds.height / 2f);
        // The clamped position goes through the layer model's transformPoint before it is stored
        // as the slice handle's coordinates.
        Point2D transformed = RenderedImageLayer.getDragModel(owner).transformPoint(nextPos, nextZ);
        model.handle.setCoordinates(V.v(transformed.getX(), transformed.getY()));
        if (debug) {
            Memento.counter++;
        }
    }

    DraggableImageItem(RenderedImageLayer owner, SliceView model, ListBackedModel handler) {
        this(owner, model);
    }

    static com.valrinix.experimental.viewer.model.SliceView getModel(DraggableImageItem item) {
        return item.model;
    }
}
