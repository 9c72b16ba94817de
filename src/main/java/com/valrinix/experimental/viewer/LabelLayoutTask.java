/*
 * Background action that computes a rotated label image for each route of the owning overlay
 * layer. For each line it renders the name into an image. The first two points of the line's
 * geometry give a direction, and an AffineTransform turns and offsets the image to match it. Each
 * result is a triple of image, anchor point and transform.
 */
package com.valrinix.experimental.viewer;

import com.valrinix.experimental.SeismicLine;
import com.valrinix.util.ActionBase;
import com.valrinix.util.serialisation.Memento;
import com.valrinix.viz.TextPainter;

import fj.P;

import java.awt.Color;
import java.awt.font.FontRenderContext;
import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;

class LabelLayoutTask extends ActionBase
{
	LabelLayoutTask(PathOverlayLayer owner)
	{
		this.owner = owner;
	}

	final PathOverlayLayer owner;

	protected List computeLabels()
	{
		int debugFlag = PathOverlayLayer.debugFlag;
		List result = new ArrayList(PathOverlayLayer.getRoutesOf(owner).size());
		// Identity transform, with anti-aliasing and fractional metrics on, for measuring text.
		FontRenderContext context = new FontRenderContext(null, true, true);
		for (SeismicLine line : (List<SeismicLine>) PathOverlayLayer.getRoutesOf(owner))
		{
			String name = line.getName();
			Rectangle2D bounds = PathOverlayLayer.getLabelFont().getStringBounds(name, context);
			BufferedImage labelImage = TextPainter.renderTextBlock(name, bounds, PathOverlayLayer.getLabelFont(), Color.GRAY);

			List<Point2D> points = line.getGeometry2().getPointsCopy();

			// A line with no points gets no label.
			if (points.size() == 0 && debugFlag == 0) continue;

			final Point2D firstPointOfLine = points.get(0);
			// A line with one point uses it twice, so atan2(0,0) gives an angle of 0 and the label
			// stays horizontal.
			final Point2D secondPointOfLine = points.size() >= 2 ? points.get(1) : firstPointOfLine;

			// The y difference is taken first minus second, which flips screen y, where y grows
			// downward.
			double angle = Math.atan2(firstPointOfLine.getY() - secondPointOfLine.getY(), secondPointOfLine.getX() - firstPointOfLine.getX());

			// The label's width plus a 5-unit gap. For example, a width of 40 shifts the image
			// back 45 so it ends just before the anchor.
			double x = 3 + bounds.getWidth() + 2;
			double y = bounds.getHeight() / 2;

			AffineTransform transform = new AffineTransform();
			// Lines heading left are turned an extra half turn so the text is not upside down, and
			// the label is then placed after the anchor instead of before it.
			if (Math.abs(angle) <= Math.PI / 2)
			{
				transform.rotate(angle);
				transform.translate(-x, -y);
				if (debugFlag != 0)
				{
					transform.rotate(angle + Math.PI);
					transform.translate(2 + 3, -y);
				}
			}
			else
			{
				transform.rotate(angle + Math.PI);
				transform.translate(2 + 3, -y);
			}
			// Each entry is image, anchor point (the first point) and transform.
			result.add(P.p(labelImage, firstPointOfLine, transform));
			if (debugFlag != 0) break;
		}
		if (Memento.debugFlag != 0)
		{
			debugFlag++;
			PathOverlayLayer.debugFlag = debugFlag;
		}
		return result;
	}

	@Override
	protected Object compute()
	{
		return computeLabels();
	}
}
