package com.valrinix.experimental.viewer;

import com.valrinix.experimental.viewer.model.ViewModelBase;
import com.valrinix.viz.AbstractBoundsNotifier;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Rectangle;

/** The bottom layer of a data view: clears the painted area to the view's white background. */
public class BackgroundLayer extends AbstractBoundsNotifier implements OverlayRenderer2 {
    /** The view it is drawn in (the layer needs nothing of it). */
    public BackgroundLayer(ViewModelBase model) {
    }

    @Override
    public void paint(Graphics2D graphics, Rectangle area) {
        // Only the given area is cleared, so pixels outside it keep what was painted before.
        graphics.setColor(Color.WHITE);
        graphics.fill(area);
    }
}
