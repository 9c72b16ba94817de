package com.valrinix.experimental.viewer;

import com.valrinix.experimental.viewer.model.ViewModelBase;
import com.valrinix.experimental.viewer.model.horizon.Horizon;
import com.valrinix.viz.captaincook.commonui.CircleShape;

import java.awt.AlphaComposite;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.geom.Point2D;

/**
 * Base class for views representing a horizon with point markers and shapes
 *
 */
public abstract class AbstractHorizonPointOverlay extends AbstractHorizonAttribute implements OverlayRenderer2 {

    /**
     * Create a new instance
     *
     * @param viewModel Model for the seismic viewer
     * @param horizon   Horizon to show
     */
    public AbstractHorizonPointOverlay(ViewModelBase viewModel, Horizon horizon) {
        super(viewModel, horizon);
        horizon.strokeHolder.addListener(changeListener);
        horizon.colorHolder.addListener(changeListener);
        horizon.widthHolder.addListener(changeListener);
    }

    /** Stops listening to the horizon's line style; done once the overlay is no longer shown. */
    protected void detach() {
        detachSources(horizon.strokeHolder, horizon.colorHolder, horizon.widthHolder);
    }

    @Override
    public void dispose() {
        detach();
    }

    public void drawPoint(Point2D point, Graphics2D g, Rectangle clip) {
        Shape marker = new CircleShape(point.getX(), point.getY(), horizon.getLineThickness() + 1);
        if (!marker.intersects(clip))
            return;
        g.setColor(horizon.getLineColour());
        g.fill(marker);
    }

    public void drawHighlightedPoint(Point2D point, Graphics2D g, Rectangle clip, boolean first) {
        Shape marker = new CircleShape(point.getX(), point.getY(), horizon.getLineThickness() * 2 + 1);
        if (!marker.intersects(clip))
            return;

        if (first) {
            g.setColor(Color.BLACK);
            g.setStroke(new BasicStroke(horizon.getLineThickness() + 2));
            g.draw(marker);
        }
        g.setColor(horizon.getLineColour());
        g.setStroke(horizon.getHoverStroke());
        g.draw(marker);
    }

    /**
     * Draw a shape
     *
     * @param g      Graphics to draw into
     * @param clip   Area to render
     * @param path   Path to draw
     * @param stroke Stroke to use for the drawing
     */
    protected void drawShape(Graphics2D g, Rectangle clip, Shape path, Stroke stroke) {
        if (!path.intersects(clip))
            return;
        if (horizon.isEnabled()) {
            g.setStroke(new BasicStroke(horizon.getLineThickness() + 6));
            g.setColor(Color.YELLOW);
            g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.5f));
            g.draw(path);
        }
        g.setStroke(stroke);
        g.setColor(horizon.getLineColour());
        g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER));
        g.draw(path);
    }
}
