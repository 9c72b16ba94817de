package com.valrinix.experimental.viewer;

import com.valrinix.experimental.viewer.model.ViewModelBase;

import fj.F;

import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.image.BufferedImage;

/** The label image's box: centred above the top of the drawn track (empty while the track or image is missing). */
class BoundsCalculator implements F {
    final WellCurveRenderer owner;
    final ViewModelBase view;

    BoundsCalculator(WellCurveRenderer owner, ViewModelBase view) {
        this.owner = owner;
        this.view = view;
    }

    @Override
    public Object f(Object image) {
        Shape track = (Shape) owner.shapeValues.getValue();
        if (image == null || track == null)
            return new Rectangle();
        BufferedImage label = (BufferedImage) image;
        Rectangle r = track.getBounds();
        // The label is centred over the track and its bottom touches the track's top. For example,
        // a track at x 10 with width 100 and a 40 by 12 label give x 40 and y r.y - 12. An odd
        // width difference loses its half pixel to integer division. A label wider than the track
        // overhangs both sides equally.
        return new Rectangle(r.x + (r.width - label.getWidth()) / 2, r.y - label.getHeight(), label.getWidth(), label.getHeight());
    }
}
