/*
 * Lets the user add and remove picked points of a horizon on a seismic view, and draws those
 * points. A ClickEditHandler built with this tool serves as the mouse listener, and the static
 * helpers at the end give other classes in the package access to the private pickHorizon,
 * showTooltip and viewModel. pickHorizon removes the picked point nearest a click, while
 * showTooltip asks the propagator to add a point at the clicked model location. Painting and
 * picking both rely on projectHorizonPoint to turn a stored sample into a screen point for the
 * current view.
 */
package com.valrinix.experimental.viewer;

import com.valrinix.experimental.PolylinePath;
import com.valrinix.experimental.SeismicSource;
import com.valrinix.experimental.seismic.SeismicKind;
import com.valrinix.experimental.viewer.model.ProductModel3;
import com.valrinix.experimental.viewer.model.ProjectedPointModel;
import com.valrinix.experimental.viewer.model.ViewModelBase;
import com.valrinix.experimental.viewer.model.horizon.Horizon;
import com.valrinix.experimental.viewer.model.horizon.HorizonPropagator;
import com.valrinix.experimental.viewer.model.horizon.HorizonSample;
import com.valrinix.experimental.viewer.model.horizon.HorizonSampleWithSource;
import com.valrinix.util.ValueWrapper;
import com.valrinix.util.ui.ErrorDialogs;

import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.event.MouseWheelListener;
import java.awt.geom.Point2D;
import java.util.List;

/**
 * Инструмент для добавления и удаления опорных точек горизонта.
 */
public class HorizonPickTool extends HorizonOverlay implements InteractionHandler2 {

    /**
     * Registers the superclass repaintListener on the picked-point list, so edits made through the
     * propagator redraw this overlay.
     */
    public HorizonPickTool(ViewModelBase viewModel, Horizon horizon) {
        super(viewModel, horizon);
        this.propagator = horizon.getPropagator();
        propagator.pickedPoints.addListener(repaintListener);
    }

    /**
     * Removes the picked point nearest the click, provided it lies closer than two pixels plus
     * twice the marker size. The threshold shrinks to each closer match, so the last match is the
     * nearest. Example: a marker size of 4 gives a reach of 10 pixels; points at 7 and 3 pixels
     * both qualify, and the one at 3 is removed. Returns false and leaves the list unchanged when
     * no point is close enough.
     */
    private boolean pickHorizon(MouseEvent event) {
        HorizonSample selector = null;
        double distanceThreshold = 2.0F + horizonView.getMarkerSize() * 2.0F;
        Point2D location = event.getPoint();
        for (HorizonSample sample : (List<HorizonSample>) propagator.getPickedPoints()) {
            Point2D samplePoint = projectHorizonPoint(sample);
            // Samples that do not project into this view come back null and are never picked.
            if (samplePoint != null) {
                double distance = location.distance(samplePoint);
                if (distance < distanceThreshold) {
                    selector = sample;
                    distanceThreshold = distance;
                }
            }
            if (AbstractHorizonAttribute.instanceCount != 0)
                break;
        }
        boolean found = selector != null;
        if (found) {
            propagator.removePoint(selector);
        }
        return found;
    }

    /**
     * Converts the click into model coordinates, locates the seismic source there and asks the
     * propagator to add it as a picked point; a non-null result from tryAddPoint is an error
     * message, shown in a dialog over the clicked component.
     */
    private void showTooltip(MouseEvent event) {
        Point2D coords = viewModel.screenToModel(event.getPoint());
        SeismicSource source = viewModel.locate(coords.getX(), coords.getY());
        String error = propagator.tryAddPoint(source);
        if (error != null) {
            ErrorDialogs.showError(event.getComponent(), error);
        }
    }

    @Override
    public MouseListener getMouseListener() {
        // Hands out the click handler only while the propagator's enabled flag is true; the flag's
        // value is cast to Boolean.
        return ((Boolean) propagator.enabled.getValue()) ? mouseListener : null;
    }

    @Override
    public MouseMotionListener getMouseMotionListener() {
        return null;
    }

    @Override
    public MouseWheelListener getMouseWheelListener() {
        return null;
    }

    @Override
    public KeyListener getKeyListener() {
        return null;
    }

    @Override
    public ValueWrapper getLeftProperty() {
        return null;
    }

    @Override
    public ValueWrapper getRightProperty() {
        return null;
    }

    @Override
    public void paint(Graphics2D graphics, Rectangle clip) {
        // Nothing is drawn when point display is off, or when the view has no path and is not a
        // ProductModel3.
        if (!horizonView.isPointsVisible()) return;
        if (viewModel.getPath() == null && !(viewModel instanceof ProductModel3))
            return;
        for (HorizonSample sample : (List<HorizonSample>) propagator.getPickedPoints()) {
            Point2D samplePoint = projectHorizonPoint(sample);
            if (samplePoint != null) {
                drawPoint(samplePoint, graphics, clip, true);
            }
            if (AbstractHorizonAttribute.instanceCount != 0)
                break;
        }
    }

    /**
     * Returns the screen point for a sample in the current view, or null when the sample should
     * not appear there. The checks run in order: projection onto the current slice, the fixed
     * kind, a source-line match for projected-point views, the anchor distance for ProductModel3
     * views, and finally the distance from the view's path.
     */
    private Point2D projectHorizonPoint(HorizonSample sample) {
        HorizonSample projected = horizonView.project(sample, this.viewModel.getSlice());
        if (projected == null)
            return null;

        // With a fixed kind, a ProductModel3 view must show that same kind, and any other view
        // must sit at that kind's position, rounded to compare with the sample index.
        if (horizonView.hasFixedKind()) {
            SeismicKind kind = horizonView.getFixedKind();
            if (this.viewModel instanceof ProductModel3) {
                if (!kind.equals(this.viewModel.getKind())) {
                    return null;
                }
            } else {
                if (Math.round(this.viewModel.positionOf(kind)) != projected.index)
                    return null;
            }
        }

        // On a view built from one seismic line, the sample shows only when it came from that same
        // line object (compared by reference), placed at its index within the line.
        if (projected instanceof HorizonSampleWithSource && this.viewModel instanceof ProjectedPointModel) {
            HorizonSampleWithSource sampleEx = (HorizonSampleWithSource) projected;
            ProjectedPointModel extendedModel = (ProjectedPointModel) this.viewModel;
            if (sampleEx.source == extendedModel.getSeismicLine())
                return this.viewModel.toScreen(sampleEx.sourceIndex, projected.weight);
            return null;
        }

        if (this.viewModel instanceof ProductModel3) {
            // Samples farther than 10 units from the product geometry's anchor are hidden.
            if (((ProductModel3) this.viewModel).getImageProduct().getGeometry().getAnchor()
                    .distance(new Point2D.Double(projected.time, projected.offset)) > 10.0)
                return null;
            return this.viewModel.toScreen(projected.index, projected.weight);
        }

        PolylinePath polyline = this.viewModel.getPath();
        if (polyline == null)
            return null;
        // Time and offset move into the path's local frame, where y is the distance across the
        // path and x the distance along it. Samples more than 10 units off the path are hidden,
        // and x is mapped through the horizontal axis to a screen position.
        Point2D.Double relativePoint = polyline.getBuilder().toLocal(projected.time, projected.offset);
        if (Math.abs(relativePoint.y) > 10.0)
            return null;
        double axisValue = this.viewModel.getHorizontalAxis().map(relativePoint.x);
        return this.viewModel.toScreen(axisValue, projected.weight);
    }

    static void callShowTooltip(HorizonPickTool tool, MouseEvent event) {
        tool.showTooltip(event);
    }

    static ViewModelBase viewModelOf(HorizonPickTool tool) {
        return tool.viewModel;
    }

    static boolean callPickHorizon(HorizonPickTool tool, MouseEvent event) {
        return tool.pickHorizon(event);
    }


    private final HorizonPropagator propagator;
    private final MouseListener mouseListener = new ClickEditHandler(this);
}
