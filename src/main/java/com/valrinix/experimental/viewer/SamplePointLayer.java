package com.valrinix.experimental.viewer;

import com.valrinix.experimental.sample.AbstractSample2D;
import com.valrinix.experimental.viewer.model.ViewerSettings;

import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.geom.Ellipse2D;

/** Marks each sample point of a 2D sample at its place in the view (PointPainter draws one marker). */
public class SamplePointLayer {
    /**
     * A circle from -2 to 2 on each axis, centred on (0,0), shared by every layer; each point's
     * marker is this shape placed at that point.
     */
    private static final Shape markerShape = new Ellipse2D.Double(-2, -2, 4, 4);
    private final ViewerSettings settings;

    public SamplePointLayer(ViewerSettings settings) {
        this.settings = settings;
    }

    public void paint(Graphics2D g, AbstractSample2D sample) {
        // A new painter per call holds this layer and g for every sample point.
        sample.forEachObject2d(new PointPainter(this, g));
    }

    static ViewerSettings getSettingsOf(SamplePointLayer layer) {
        return layer.settings;
    }

    static Shape getMarkerShape() {
        return markerShape;
    }
}
