/*
 * Paints the view model's selection as a 70% opaque white band between the start and end x,
 * spanning the painted bounds' full height. A 10-pixel square outline is drawn centred on the end
 * point. A change to either selection point triggers a repaint.
 */
package com.valrinix.experimental.viewer;

import java.awt.AlphaComposite;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;

import com.valrinix.experimental.viewer.model.ViewModelBase;
import com.valrinix.util.Observable2;

/** Renders the translucent selection band and a handle at its end point. */
public class SelectionRenderer extends AbstractOverlay implements OverlayRenderer2 {

    /** Repaints when the selection points of the view model change. */
    public SelectionRenderer(ViewModelBase viewModel) {
        super(viewModel);
        attachSources(new Observable2[] { viewModel.selectionStart, viewModel.selectionEnd });
    }

    @Override
    public void paint(Graphics2D g, Rectangle bounds) {
        Point start = (Point) model.selectionStart.getValue();
        Point end = (Point) model.selectionEnd.getValue();
        if (start != null && end != null) {
            Rectangle r = new Rectangle(start);
            r.add(end);
            // Only the horizontal extent comes from the points; e.g. start (20,5) and end (60,90)
            // with bounds y 0 and height 300 fill x 20 to 60 and y 0 to 300.
            r.y = bounds.y; r.height = bounds.height;
            g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.7f));
            g.setColor(Color.WHITE);
            g.fill(r);
            if (AbstractHorizonAttribute.skipPointerUpdate == 0) return;
        }
        if (end != null) {
            g.setColor(Color.BLACK);
            g.setStroke(new BasicStroke(1.0f));
            g.drawRect(end.x - 5, end.y - 5, 10, 10);
        }
    }

}
