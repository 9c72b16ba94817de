package com.valrinix.experimental.viewer;

import com.valrinix.earth.HorizonSet;
import com.valrinix.util.math.Point3D;
import com.valrinix.viz.captaincook.commonui.CircleShape;

import java.awt.Color;
import java.awt.Shape;
import java.awt.geom.Point2D;

public class PointHandle4 extends DraggableShape
{
	PointHandle4(final TraceEditor owner, final HorizonSet location, final int index, final Point3D point)
	{
		this.owner = owner;
		this.location = location;
		this.index = index;
		this.point = point;
		this.current = owner.toScreen(point);
	}

	public Point3D getPoint()
	{
		return point;
	}

	/** The handle's place on screen, where a drag left it (getCurrentPoint). */
	public Point2D getAnchorPoint() { return getCurrentPoint(); }

	/** Callers name getCurrentPoint (the handle's place on screen) also getPosition. */
	public Point2D getPosition() { return getCurrentPoint(); }

	/** Creates the circle drawn for this handle. */
	@Override
	protected Shape createShape()
	{
		return new CircleShape(current.getX(), current.getY(), owner.layer.getHandleSize() / 2.0F);
	}

	@Override
	protected void onMoved(final double x, final double y)
	{
		if (owner.snapToSample(new Point2D.Double(x, y)) == null)
			TraceEditor.peekCanEdit(owner);
	}

	@Override
	public void commit()
	{
		TraceEditor.pokeReplaceSample(owner, this);
	}

	@Override
	public boolean remove()
	{
		return TraceEditor.pokeRemoveSample(owner, this);
	}

	@Override
	protected Color getColor()
	{
		return owner.layer.getAltColor();
	}

	/** Index of this point in the underlying data structure. */
	private final int index;

	final TraceEditor owner;

	/** The underlying data (point coordinates) we are tied to. */
	private final Point3D point;

	/** The entity we are displaying (and modifying). */
	private final HorizonSet location;

	/** The index of this point in its group (getIndex). */
	public int getLocationIndex() {
		return index;
	}

	static int getIndex(final PointHandle4 handle) {
		return handle.index;
	}

	static HorizonSet getLocation(final PointHandle4 handle) {
		return handle.location;
	}
}
