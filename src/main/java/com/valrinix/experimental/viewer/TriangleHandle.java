/*
 * A draggable handle for a 3D point held in an observable value. It is drawn in screen space and
 * moves only along one fixed screen direction. The constructor derives that direction from the
 * point's projection toward the point offset by the given vector. Dragging projects the cursor's
 * movement onto that direction and writes the new data point back, keeping the original z.
 * beginDrag records the starting point so that reset can restore it, and commit does nothing.
 */
package com.valrinix.experimental.viewer;

import com.valrinix.experimental.viewer.model.ViewerSettings;
import com.valrinix.util.ObservableValue;
import com.valrinix.util.math.Point3D;
import com.valrinix.util.math.Vector3;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.Path2D;
import java.awt.geom.Point2D;

class TriangleHandle implements InteractionHandler
{
	TriangleHandle(final HandleLayer owner, final ObservableValue source, final Vector3 from, final boolean filled)
	{
		this.owner = owner;
		this.filled = filled;
		this.source = source;
		final Point3D point = (Point3D) source.getValue();
		// size is the normalised screen vector from the projected point toward the projected
		// offset point, so it carries a direction only.
		this.size = HandleLayer.accessVectorBetween(owner, project(point),
				((ViewerSettings)HandleLayer.accessStyle(owner)).dataPointToScreen(HandleLayer.accessOffsetPoint(owner, HandleLayer.accessToPoint2D(owner, point), from))).normalize();
	}

	protected Point2D project(final Point3D point)
	{
		return ((ViewerSettings) HandleLayer.accessStyleB(owner)).dataToScreen(point.getX(), point.getY());
	}

	protected Point3D toDataPoint(final Point2D point)
	{
		final Point2D dataPoint = ((ViewerSettings) HandleLayer.accessStyleC(owner)).screenToData(point);
		// Only x and y come from the screen; z is copied from the current value, so dragging never
		// changes depth.
		return new Point3D(dataPoint.getX(), dataPoint.getY(), ((Point3D) source.getValue()).getZ());
	}

	public Point2D getPosition()
	{
		return project((Point3D) source.getValue());
	}

	protected Shape createShape()
	{
		final Point2D position = getPosition();
		// The four corners are built from the direction's x and y components, scaled by twice the
		// model's handle size, so the outline turns with the drag direction.
		final double scale = HandleLayer.accessModel(owner).getHandleSize() * 2.f;
		final double width = size.getX() * scale;

		final double n2 = size.getY() * scale;
		final double n3 = position.getX() - n2 / 2.;
		final double n4 = position.getY() + width / 2.;
		final Path2D.Double path = new Path2D.Double();
		path.moveTo(n3, n4);
		path.lineTo(n3 + width / 2., n4 + n2 / 2.);
		path.lineTo(n3 + width / 2. + n2, n4 + n2 / 2. - width);
		path.lineTo(n3 + n2, n4 - width);
		path.closePath();
		return path;
	}

	@Override
	public void paint(final Graphics2D graphics, final Rectangle boundaryRect)
	{
		final Shape shape = createShape();
		// Shapes outside the clip are skipped; a filled handle gets the model's alternate color
		// under a one-pixel black outline.
		if (shape == null || !boundaryRect.intersects(shape.getBounds2D()))
			return;
		if (filled)
		{
			graphics.setColor(HandleLayer.accessModel(owner).getAltColor());
			graphics.fill(shape);
		}
		graphics.setColor(Color.BLACK);
		graphics.setStroke(new BasicStroke(1.f));
		graphics.draw(shape);
	}

	@Override
	public void beginDrag(final Point2D from)
	{
		lastPoint = (Point3D) source.getValue();
		// The offset from the press point to the handle is kept, so during the drag the handle
		// stays at the same distance from the cursor instead of jumping to it.
		dragOffset = HandleLayer.accessVectorBetween(owner, from, getPosition());
	}

	@Override
	public void drag(final Point2D to)
	{
		final Point2D position = getPosition();
		final Point2D to2 = HandleLayer.accessOffsetPoint(owner, to, dragOffset);
		// The dot product with the unit direction keeps only the movement along it; e.g. a move of
		// (3, 4) along direction (1, 0) advances 3, and the perpendicular 4 is dropped.
		final double dotProduct = HandleLayer.accessVectorBetween(owner, position, to2).dotProduct(size);
		source.setValueNotify(toDataPoint(HandleLayer.accessScaledOffsetPoint(owner, position, size, dotProduct)));
	}

	@Override
	public void commit() {}

	@Override
	public boolean isDragging()
	{
		return false;
	}

	@Override
	public void reset()
	{
		// Restores the point captured by beginDrag and notifies listeners; before any drag,
		// lastPoint is null.
		source.setValueNotify(lastPoint);
	}

	@Override
	public double distanceTo(final Point2D to)
	{
		final Point2D position = getPosition();
		// With no position the handle reports Double.MAX_VALUE instead of failing.
		if (position == null)
			return Double.MAX_VALUE;
		return to.distance(position);
	}

	@Override
	public boolean remove()
	{
		return false;
	}

	@Override
	public boolean containsPoint(final Point2D point)
	{
		final Shape shape = createShape();
		if (shape == null)
			return false;
		return shape.contains(point);
	}

	protected ObservableValue source;
	final HandleLayer owner;
	final boolean filled;
	final Vector3 size;
	private Point3D lastPoint;
	private Vector3 dragOffset;
}
