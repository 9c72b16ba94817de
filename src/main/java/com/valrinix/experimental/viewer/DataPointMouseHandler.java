/*
 * Handles the mouse for a chart of depth items. While the chart is measuring, it finds the item
 * whose value lies nearest the pointer, lets a left press drag that item, and turns clicks into
 * distance and marker actions. selectNearest is the shared step: it sets the view's current
 * measure and stores the pixel-to-value factor that dragTo uses later, so a drag starts only after
 * it succeeds. Events that the HitTestMouseAdapter base has already consumed are left alone.
 * Events handled here are consumed so the base does not act on them too.
 */
package com.valrinix.experimental.viewer;

import com.valrinix.earth.well.Marker;
import com.valrinix.util.ui.InputEvents;
import com.valrinix.viz.ChartSettings;
import com.valrinix.viz.HitTestMouseAdapter;

import java.awt.Cursor;
import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;
import java.awt.geom.Point2D;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JPopupMenu;

class DataPointMouseHandler extends HitTestMouseAdapter {
    /**
     * Set by a left press that hits an item while measuring; cleared when the button is released.
     */
    boolean dragging;
    /**
     * Value units per pixel, taken from the plot transform on the last successful selectNearest;
     * dragTo multiplies pixel offsets by it.
     */
    double scale;
    int dragStartY;
    double dragStartValue;

    final DistanceMeasureView chart;
 
    DataPointMouseHandler(DistanceMeasureView chart) {
	this.chart = chart;
    }

    boolean selectNearest(MouseEvent e) {
	final double threshold = 5;
	final double value = chart.transformY(e.getY());
	final Point2D offset = DistanceMeasureView.getTransform(chart).getMousePoint();

	double best = Double.POSITIVE_INFINITY;
	ChartSettings target = null;

	final List<ChartSettings> values = DistanceMeasureView.getViewer(chart).items.getItems();
	if (values != null) {
	    for (ChartSettings i : values) {
		final double yAlias = ((Double) i.value.getValue()).doubleValue();
		final double next = Math.abs(yAlias - value);
		// The strict comparison keeps the first of several equally near items.
		if (next < best) {
		    best = next;
		    target = i;
		}
	    }
	}
	// An item counts as hit when its value lies within five pixels' worth of the pointer: with a
	// factor of 2.0, items up to 10 units away qualify. A null or empty list, or a miss, clears
	// the current measure.
	if (target == null || best > threshold * offset.getY()) {
	    DistanceMeasureView.setCurrentMeasure(chart, null);
	    return false;
	} else {
	    assert target instanceof DepthLayer;
	    DistanceMeasureView.setCurrentMeasure(chart, (DepthLayer) target);
	    scale = offset.getY();
	    return true;
	}
    }

    void dragTo(MouseEvent e) {
	final int y = e.getY();
	final int dY = y - dragStartY;
	// Example: a start value of 100, a scale of 0.5 and a 20-pixel move down give 110 before
	// convertDepth; a NaN result leaves the controller unchanged.
	final float depth = DistanceMeasureView.getCurrentMeasure(chart).convertDepth(dragStartValue + dY * scale);
	if (Float.isNaN(depth)) {
	    return;
	}
	DistanceMeasureView.getMeasurement(chart).getController().update(DistanceMeasureView.getDisplay(chart).axis.getRange(), DistanceMeasureView
		.getCurrentMeasure(chart).location, depth);
    }

    @Override
    public void mouseMoved(MouseEvent e) {
	if (chart.isMeasuring()) {
	    // Control shows a crosshair and skips item selection; the early return keeps
	    // super.mouseMoved from running twice.
	    if (e.isControlDown()) {
		DistanceMeasureView.getPlotTransform(chart).setCursorFor(this, Cursor.getPredefinedCursor(Cursor.CROSSHAIR_CURSOR),
			100);
		super.mouseMoved(e);
		return;
	    }
	    // On a miss, selectNearest also sets the current measure to null, so moving off every item
	    // clears it.
	    if (selectNearest(e)) {
		DistanceMeasureView.getPlotTransform(chart).setCursorFor(this, Cursor.getPredefinedCursor(Cursor.N_RESIZE_CURSOR),
			100);
	    } else {
		DistanceMeasureView.getActiveRenderer(chart).setSelected(this);
	    }
	}
	super.mouseMoved(e);
    }

    void showContextMenu(MouseEvent e) {
	// The value and screen point are stored before the menu is built so that its actions can read
	// them.
	DistanceMeasureView.setLastDistance(chart, toValue(e));
	DistanceMeasureView.setLastPoint(chart, e.getLocationOnScreen());
	if (chart.isMeasuring()) {
	    selectNearest(e);
	}
	final JPopupMenu popup = chart.createPopupMenu((JComponent) e.getComponent());
	popup.show(e.getComponent(), e.getX(), e.getY());
    }

    public void mousePressed(MouseEvent e) {
	super.mousePressed(e);
	if (e.isConsumed()) {
	    return;
	}
	// Only a left press on a hit item while measuring starts a drag; dragStartValue is read after
	// selectNearest has set the current measure.
	if (e.getButton() != MouseEvent.BUTTON1 || !chart.isMeasuring() || !selectNearest(e)) {
	    return;
	}
	dragging = true;
	dragStartY = e.getY();
	dragStartValue = ((Double) DistanceMeasureView.getCurrentMeasure(chart).value.getValue()).doubleValue();
	e.consume();
    }

    public void mouseDragged(MouseEvent e) {
	if (dragging) {
	    dragTo(e);
	    e.consume();
	} else {
	    return;
	}
    }

    public void mouseReleased(MouseEvent e) {
	if (e.isConsumed()) {
	    // already handled elsewhere
	} else if (isInDragZone(e)) {
	    showContextMenu(e);
	    e.consume();
	} else if (dragging) {
	    // The final position is applied once more before the flag is cleared.
	    dragTo(e);
	    dragging = false;
	    e.consume();
	} else {
	    super.mouseReleased(e);
	}
    }

    /** A plain right click released where it was pressed: the context menu's trigger. */
    boolean isInDragZone(MouseEvent e) {
	return InputEvents.isRightClick(e) && InputEvents.isPlainClick(e) && isNearAnchor(e);
    }

    protected double toValue(MouseEvent e) {
	return CurveSet.convert(chart.transformY(e.getY()), (CurveKind) DistanceMeasureView.getModel(chart).kind.getValue(), chart.getWell());
    }

    public void mouseClicked(MouseEvent e) {
	if (e.isConsumed()) {
	    // already handled elsewhere
	} else if (!chart.isMeasuring()) {
	    super.mouseClicked(e);
	} else if (e.getButton() == MouseEvent.BUTTON1 && e.isShiftDown() && e.isControlDown()
		&& DistanceMeasureView.getMeasurement(chart).getController().getTarget() != null) {
	    // Shift+Control+left applies the value directly when the controller has a target; this
	    // branch must come before the plain Control+left branch, which would otherwise catch it.
	    final double value = toValue(e);
	    chart.applyDistance(value);
	    e.consume();
	} else if (e.getButton() == MouseEvent.BUTTON1 && e.isControlDown()) {
	    final double value = toValue(e);
	    chart.showDistanceDialog(value, e.getLocationOnScreen());
	    e.consume();
	} else if (e.getButton() == MouseEvent.BUTTON3) {
	    // Every right click while measuring is consumed; only with Control and a hit does it set
	    // the controller's marker to that item's location.
	    if (e.isControlDown() && selectNearest(e)) {
		final Marker marker = DistanceMeasureView.getCurrentMeasure(chart).location;
		DistanceMeasureView.getMeasurement(chart).getController().setMarker(chart.getWell(), marker);
	    }
	    e.consume();
	} else {
	    super.mouseClicked(e);
	}
    }

    public void mouseWheelMoved(MouseWheelEvent e) {
	// While dragging, wheel events are swallowed instead of being passed to the base adapter.
	if (dragging) {
	    e.consume();
	} else {
	    super.mouseWheelMoved(e);
	}
    }
}
