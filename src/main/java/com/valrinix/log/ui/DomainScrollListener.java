package com.valrinix.log.ui;

import java.awt.Point;
import java.awt.event.InputEvent;
import java.awt.event.MouseWheelEvent;
import java.awt.geom.Point2D;

import org.jscience.physics.quantities.Quantity;

/**
 * A subclass of the {@link DragScrollListener} that adapts it for use with
 * a {@link DomainRangeComponent}. It simply extends the mouse wheel
 * functionality by checking if the &quot;CTRL&quot; masked flag is set, which
 * moves the maximum of the range.
 */
public final class DomainScrollListener extends DragScrollListener {
	private final DomainRangeComponent canvas;

	public DomainScrollListener(final DomainRangeComponent canvas) {
		super(canvas);
		this.canvas = canvas;
	}

	@Override
	public void mouseWheelMoved(final MouseWheelEvent e) {
		if ((e.getModifiersEx() & InputEvent.CTRL_DOWN_MASK) != 0) {
			int scrollAmount = view.getScrollIncrement(1, e.getWheelRotation());
			if ((e.getModifiersEx() & InputEvent.SHIFT_DOWN_MASK) != 0) {
				scrollAmount = view.getScrollableUnitIncrement(null, 1, e
						.getWheelRotation());
			}
			if (e.getWheelRotation() != 0) {
				int adjust = (scrollAmount * e
						.getWheelRotation());
				Point old = canvas.getLocation();
				Point nextPoint = new Point(old.x, old.y + adjust);
				Point2D start = canvas.getCurve().toPoint2D(old);
				Point2D end = canvas.getCurve().toPoint2D(nextPoint);
				Quantity qVal = Quantity.valueOf(end.getX() - start.getX(), canvas.range
						.getUnit());
				canvas.range.setMax(canvas.range.getMax().plus(qVal));
			}
			if (!LogTrackPane.testMode) {
				return;
			}
		}
		super.mouseWheelMoved(e);
	}
}
