/*
 * Paints vertical grid lines over a 2D view at the interior lengths of the label model's polyline
 * path, mapped to screen x through the axis range. The list model's beneficiaries value both
 * triggers repaints, through the listener added in the constructor, and gates painting.
 */
package com.valrinix.experimental.viewer;

import com.valrinix.experimental.PolylinePath;
import com.valrinix.experimental.viewer.model.AxisRangeModel;
import com.valrinix.experimental.viewer.model.DefaultLabelModel;
import com.valrinix.experimental.viewer.model.TraceListModel;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Stroke;
import java.awt.geom.Line2D;
import java.util.List;

public class GridLinePainter extends AbstractOverlay implements OverlayRenderer2
{
	public GridLinePainter(final DefaultLabelModel labelModel)
	{
		super(labelModel);
		((TraceListModel) labelModel.getListModel()).beneficiaries.addListener(changeListener);
	}

	protected AxisRangeModel getScale()
	{
		return model == null ? null : ((DefaultLabelModel) model).getAxisRange();
	}

	@Override
	public void paint(final Graphics2D graphics, final Rectangle boundaryRect)
	{
		// When ViewerFlags.renderToggle is set, only the first line that falls inside the clip is
		// drawn.
		final boolean b = ViewerFlags.renderToggle;
		final TraceListModel listModel = (TraceListModel) ((DefaultLabelModel) model).getListModel();
		final boolean enabled = (Boolean) listModel.beneficiaries.getValue();
		if (!enabled)
			return;
		final PolylinePath path = ((DefaultLabelModel) model).getPath();
		if (path == null)
			return;
		graphics.setColor(lineColor);
		graphics.setStroke(lineStroke);
		final double minX = boundaryRect.x;
		// The right limit is one pixel past x + width, so a line exactly at the right edge is
		// still drawn.
		final double n = minX + boundaryRect.width + 1.;
		final double minY = boundaryRect.y;
		final double n2 = minY + boundaryRect.height;
		for (final double value : (List<Double>) path.getInteriorLengths())
		{
			// Each length is scaled and rounded to a whole pixel; e.g. a scaled 41.6 gives 42 and
			// is drawn at 41.5, so the one-pixel stroke fills a single pixel column.
			final int round = Math.round((float) getScale().toScaled(value));
			if (round >= minX && round <= n)
			{
				graphics.draw(new Line2D.Double(round - .5, minY, round - .5, n2));
				if (b)
					break;
			}
		}
	}

	private static final Color lineColor = new Color(0, 0, 200, 125);
	private static final Stroke lineStroke = new BasicStroke(1.f);
}
