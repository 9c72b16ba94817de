/*
 * Listens to both the projecting view and the section view, so a change in either reaches the
 * inherited changeListener. Each paint rebuilds the path from a copy of the section's polyline
 * points, lifting each map point to z 0 and projecting it through the view. dispose removes the
 * two listeners the constructor added.
 */
package com.valrinix.experimental.viewer;

import com.valrinix.experimental.PolylinePath;
import com.valrinix.experimental.viewer.model.SeismicViewModel;
import com.valrinix.experimental.viewer.model.ViewModelBase;
import com.valrinix.util.math.Point3D;
import com.valrinix.viz.AbstractBoundsNotifier;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.geom.Path2D;
import java.awt.geom.Point2D;
import java.util.List;

/** Draws the map path a section view follows (its getPolyline) over another view, projected through that view. */
class PolylineOverlay extends AbstractBoundsNotifier implements OverlayRenderer2 {
    private final ViewModelBase view;
    private final SeismicViewModel section;

    PolylineOverlay(ViewModelBase view, SeismicViewModel section) {
        this.view = view;
        this.section = section;
        view.addListener(changeListener);
        section.addListener(changeListener);
    }

    @Override
    public void paint(Graphics2D g, Rectangle area) {
        PolylinePath path = section.getPolyline();
        if (path == null) return;
        Path2D.Double line = new Path2D.Double();
        for (Object o : (List) path.getPointsCopy()) {
            Point2D p = view.projectPoint(new Point3D(((Point2D) o).getX(), ((Point2D) o).getY(), 0));
            // getCurrentPoint stays null until the first moveTo, so it picks out the first point
            // without an index; three points give one moveTo and two lineTo calls.
            if (line.getCurrentPoint() == null) line.moveTo(p.getX(), p.getY());
            else line.lineTo(p.getX(), p.getY());
        }
        g.setColor(Color.BLACK);
        g.draw(line);
    }

    @Override
    public void dispose() {
        view.removeChangeListener(changeListener);
        section.removeChangeListener(changeListener);
    }
}
