/*
 * For each point it is handed, appends a pair to the shared list, in arrival order: the point's
 * ParabolicCurve and a rectangle centred on the point.
 */
package com.valrinix.experimental.viewer;

import com.valrinix.experimental.ParabolicCurve;
import com.valrinix.experimental.nd.discrete.ObjectConsumer2d;

import fj.P;

import java.awt.geom.Rectangle2D;
import java.util.List;

class RectangleCollector implements ObjectConsumer2d
{
	RectangleCollector(final CellListCollector owner, final List pointList,
			final double width, final double height)
	{
		this.owner = owner;
		this.pointList = pointList;
		this.width = width;
		this.height = height;
	}

	public void addPoint(final double x, final double y, final ParabolicCurve curve)
	{
		// width and height act as half-extents: x 5, y 3, width 1 and height 2 give a rectangle
		// starting at (4, 1), 2 wide and 4 tall.
		pointList.add(P.p(curve, new Rectangle2D.Double(x - width, y - height, 2. * width, 2. * height)));
	}

	@Override
	public void accept(final double x, final double y, final Object a)
	{
		addPoint(x, y, (ParabolicCurve) a);
	}

	final CellListCollector owner;
	final List pointList;
	final double width, height;
}
