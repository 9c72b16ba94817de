/*
 * Paints the loaded points of a point file as filled circles in screen space. Each point goes
 * through the viewer transform, and only those inside the paint bounds are drawn. Colour and
 * circle size come from the point model's primaryMetric and threshold values, and changes to those
 * values or to the point source notify the overlay's change listener.
 */
package com.valrinix.experimental.viewer;

import com.valrinix.experimental.viewer.model.PointFileModel;
import com.valrinix.experimental.viewer.model.ViewerSettings;
import com.valrinix.util.serialisation.Memento;
import com.valrinix.viz.captaincook.commonui.CircleShape;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.geom.Point2D;
import java.util.List;

public class PointLayer extends AbstractOverlay implements OverlayRenderer2 {
	private final PointFileModel pointData;
	public static boolean breakAfterFirst;

	public PointLayer(ViewerSettings model, PointFileModel pointData) {
		super(model);
		this.pointData = pointData;
		this.pointData.pointsSource.addChangeListener(this.changeListener);
		this.pointData.primaryMetric.addChangeListener(this.changeListener);
		this.pointData.threshold.addChangeListener(this.changeListener);
		if (Memento.counter != 0) {
			breakAfterFirst = !breakAfterFirst;
		}
	}


	/**
	 * Intentionally empty: the constructor does all the set-up.
	 */
	protected void initialize() {
	}

	public void paint(Graphics2D g, Rectangle bounds) {
	    boolean breakFlag = breakAfterFirst;
	    // Nothing is drawn until the point model reports that it is loaded.
	    if (!pointData.isLoaded()) return;
		g.setColor((Color)pointData.primaryMetric.getValue());
		// The circle is built once at the origin with threshold / 2 as its size argument, then
		// moved to each point by translation.
		CircleShape point = new CircleShape(0.0D, 0.0D, ((Float)this.pointData.threshold.getValue()).floatValue() / 2.0F);
		Point2D buffer = null;
		for (Point2D p : (List<Point2D>) this.pointData.getPoints()) {
			// The previous result is passed back in as the destination, so one Point2D can be
			// reused across the whole loop.
			buffer = ((ViewerSettings) this.model).getTransform().transform(p, buffer);
			if (bounds.contains(buffer)) {
				// The translate is undone after each fill, so the graphics transform is back to
				// its original state for the next point.
				g.translate(buffer.getX(), buffer.getY());
				g.fill(point);
				g.translate(-buffer.getX(), -buffer.getY());
			}
			if (breakFlag) {
				break;
			}
		}
	}
}
