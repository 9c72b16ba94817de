package com.valrinix.experimental.viewer;

import com.valrinix.experimental.viewer.model.ViewerLayerModel;
import com.valrinix.experimental.viewer.model.ViewerSettings;
import com.valrinix.util.Thunk;
import com.valrinix.util.ValueWrapper;
import com.valrinix.viz.AbstractBoundsNotifier;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;

/**
 * Marks on the horizon page's map the square the erase brush covers (HorizonInteraction picks the same square):
 * centred on the view's cursorPoint, reaching the edited horizon's thickness (ThicknessFunction) each way.
 */
class PointMarkerPainter extends AbstractBoundsNotifier implements OverlayRenderer2 {
    final ViewerSettings model;
    private final ValueWrapper thickness;

    PointMarkerPainter(ViewerSettings model) {
        this.model = model;
        // thickness follows the layer's labelText through ThicknessFunction. A change to it or to
        // cursorPoint repaints the mark through changeListener.
        this.thickness = Thunk.defaultOptions().flatMap(((ViewerLayerModel) model.getLayerModel()).labelText, new ThicknessFunction(this));
        model.cursorPoint.addChangeListener(changeListener);
        thickness.addChangeListener(changeListener);
    }

    @Override
    public void paint(Graphics2D g, Rectangle clip) {
        final Point p = (Point) model.cursorPoint.getValue();
        final Integer br = (Integer) thickness.getValue();
        // Nothing is drawn until both the cursor point and a thickness are known.
        if (p == null || br == null) return;
        g.setColor(Color.BLACK);
        // A square of side 2·br centred on the cursor. With p at (50, 40) and br 3, it spans 47–53
        // on x and 37–43 on y.
        g.drawRect(p.x - br, p.y - br, br * 2, br * 2);
    }
}
