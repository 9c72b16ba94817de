package com.valrinix.experimental.viewer.model;

import com.valrinix.util.ObservableValue;
import com.valrinix.util.Thunk;
import com.valrinix.util.ValueWrapper;
import com.valrinix.util.math.Point3D;

import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

/**
 * Represents a generic shape with cached bounds and source tracking.
 */
public abstract class AbstractBoundedShape {

	/**
	 * Style source of this shape.
	 */
	protected final VolumeStyles source;

	/** Active flag property. */
	public final ObservableValue visible = new ObservableValue(null, true);

	/** Anchor coordinates used for distance measurement. */
	protected Point3D anchor = Point3D.ORIGIN;

	/**
	 * Reusable rectangle that holds the shape's bounds.
	 */
	protected final Rectangle2D bounds = new Rectangle2D.Float();

	public ValueWrapper tag;

	protected AbstractBoundedShape(VolumeStyles vs) {
		source = vs;
		tag = Thunk.cachedOptions().readOnly(source.volumeState);
	}

	public Rectangle2D getBounds() {
		return bounds;
	}

	public double distanceTo(Point2D p, double dim) {
		if (bounds.intersects(p.getX() - dim, p.getY() - dim, 2.0 * dim, 2.0 * dim)) {
			return p.distance(anchor.getX(), anchor.getY());
		}
		return Double.NaN;
	}

	public VolumeStyles getSource() {
		return source;
	}

	protected void centerAt(double x, double y) {
		bounds.setRect(x - bounds.getWidth() / 2.0, y - bounds.getHeight() / 2.0, bounds.getWidth(), bounds.getHeight());
	}
}
