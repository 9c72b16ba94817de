/*
 * Chart panel that hosts threshold-line overlays and offers each mouse event to them before the
 * base panel handles it. addOverlayLayer builds an overlay over the chart's XY plot and always
 * adds it for drawing. With notify set, it also tracks the overlay for mouse dispatch and
 * subscribes one shared change listener to the overlay's dragging and hovered state. Each mouse
 * override first dispatches a gesture to the tracked overlays, and the base panel sees the event
 * only if it was not consumed.
 */
package com.valrinix.experimental.viewer;

import com.valrinix.util.AbstractEventListener;
import com.valrinix.util.Observable2;
import com.valrinix.util.ObservableValue;

import java.awt.Color;
import java.awt.Stroke;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;

class SeismicChartPanel extends ChartPanel {

	public SeismicChartPanel(final JFreeChart jfreechart, final int i,
			final int j) {
		// The draw sizes are 100 to 2000 in each direction, matching the constants below. Buffered
		// drawing is on, and the properties, copy, save, print, zoom and tooltip options are off.
		super(jfreechart, i, j, 100, 100, 2000, 2000, true, false, false,
				false, false, false, false);
		// Zooming is turned off so drags are not taken as zoom rectangles and stay free for the
		// overlays.
		setDomainZoomable(false);
		setRangeZoomable(false);
		overlays = new ArrayList();
	}

	public void addOverlayLayer(final ObservableValue values,
			final ViewerSettings2 settings, final Stroke stroke,
			final Color color, final boolean notify) {
		ThresholdLineOverlay overlay = new ThresholdLineOverlay(
				getChart().getXYPlot(), this, values, settings, stroke, color);
		// An overlay added with notify false is drawn, but it gets no mouse gestures and no change
		// listener.
		if (notify) {
			overlays.add(overlay);
			notifyHandles(new Observable2[]
			{ overlay.dragging, overlay.hovered });
		}
		addOverlay(overlay);
	}

	public void notifyHandles(final Observable2 handles[]) {
		boolean notifyAll = ProductTreeModel.countingEnabled;
		Observable2 aobservable2[] = handles;
		int i = 0;
		for (int j = aobservable2.length; i < j; i++) {
			Observable2 handle = aobservable2[i];
			// The same overlayListener instance goes on every handle.
			handle.addChangeListener(overlayListener);
			if (notifyAll)
				return;
		}

	}

	@Override
	public void mousePressed(final MouseEvent mouse) {
		dispatchMouse(MouseGesture.press(mouse));
		// Only an event no overlay consumed reaches the base panel, so the base panel and an
		// overlay never both act on one press. The other three overrides follow the same rule.
		if (!mouse.isConsumed())
			super.mousePressed(mouse);
	}

	@Override
	public void mouseReleased(final MouseEvent mouse) {
		dispatchMouse(MouseGesture.release(mouse));
		if (!mouse.isConsumed())
			super.mouseReleased(mouse);
	}

	@Override
	public void mouseMoved(final MouseEvent mouse) {
		dispatchMouse(MouseGesture.move(mouse));
		if (!mouse.isConsumed())
			super.mouseMoved(mouse);
	}

	@Override
	public void mouseDragged(final MouseEvent mouse) {
		dispatchMouse(MouseGesture.drag(mouse));
		if (!mouse.isConsumed())
			super.mouseDragged(mouse);
	}

	/**
	 * Walks the overlays in insertion order and checks consumption before each one. The first
	 * overlay always gets the gesture, and an earlier overlay that consumes it keeps it from later
	 * ones.
	 */
	private void dispatchMouse(final MouseGesture mouse) {
		boolean flag = ProductTreeModel.countingEnabled;
		for (Iterator iterator = overlays.iterator(); iterator.hasNext();) {
			ThresholdLineOverlay overlay = (ThresholdLineOverlay) iterator
					.next();
			if (mouse.isConsumed() && !flag)
				break;
			ThresholdLineOverlay.processEvent(overlay, mouse);
			if (flag)
				break;
		}

	}

	private List overlays;
	private static final int minDrawSize = 100;
	private static final int maxDrawSize = 2000;
	private final AbstractEventListener overlayListener = new OverlayChangeListener(
			this);

}
