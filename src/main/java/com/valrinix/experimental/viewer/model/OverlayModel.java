package com.valrinix.experimental.viewer.model;

import com.valrinix.util.ObservableValue;

import java.awt.Shape;
import java.awt.geom.Ellipse2D;

/** A point overlay's settings: the marker symbol and size, whether the points show, and its name (nameProperty). */
public class OverlayModel extends NamedModelItem {
    /**
     * A circle of diameter 6 centred on the point, matching the default size of 6.
     */
    public final ObservableValue symbolProperty = new ObservableValue(null, (Shape) new Ellipse2D.Double(-3, -3, 6, 6));
    public final ObservableValue sizeProperty = new ObservableValue(null, Float.valueOf(6f));
    public final ObservableValue pointsVisible = new ObservableValue(null, Boolean.TRUE);
    /**
     * The same object as name, so renaming through either one shows in both.
     */
    public final ObservableValue nameProperty = name;
}
