/*
 * Turns mouse input on the viewer into pick gestures, dragging of a picked layer, panning,
 * rotation and zoom. Most handlers publish a MouseGesture to the viewer's pick event holder and
 * update the hover point. A primary press on a windowed layer stores that layer and an interval;
 * later drags set the layer's step along that interval until release clears it. Other drags pan
 * while the right button is held, otherwise rotate unless the lock condition is set. The wheel
 * zooms, or moves along depth while the primary button is down.
 */
package com.valrinix.experimental.viewer;


import static com.valrinix.experimental.viewer.KeyboardNavigationAdapter.getViewer;
import static com.valrinix.experimental.viewer.KeyboardNavigationAdapter.getScaleStep;
import static com.valrinix.experimental.viewer.KeyboardNavigationAdapter.zoomInOf;
import static com.valrinix.experimental.viewer.KeyboardNavigationAdapter.zoomOutOf;

import fj.P3;

import java.awt.Dimension;
import java.awt.event.InputEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;

import com.valrinix.util.math.LineSegment2;
import com.valrinix.util.math.Point3D;
import com.valrinix.util.math.UnboundedInterval;
import com.valrinix.util.ui.InputEvents;

class ViewerMouseListener extends MouseAdapter {
	/**
	 * True from a right-button press to its release; only then does mouseDragged pan.
	 */
	private boolean dragging = false;
	/**
	 * pressX and pressY hold the last drag position for deltas, and Integer.MIN_VALUE in them
	 * suppresses deltas. originX and originY keep the press point for measuring the total drag
	 * extent.
	 */
	private int pressX, pressY, originX, originY;
	/**
	 * Largest distance from the press point seen during this gesture; used to tell a click from a
	 * drag.
	 */
	int maxDragX = 0, maxDragY = 0;
	AbstractWindowedLayer pickedObject = null;
	UnboundedInterval pickedPoint;
	final KeyboardNavigationAdapter owner;

	ViewerMouseListener(KeyboardNavigationAdapter owner) {
		this.owner = owner;
	}

	@Override
	public void mousePressed(MouseEvent e) {
		if (InputEvents.isRightEvent(e))
			dragging = true;
		pressX = e.getX();
		pressY = e.getY();
		originX = e.getX();
		originY = e.getY();
		maxDragX = 0;
		maxDragY = 0;
		// Drag state is reset before this check, so even a consumed press starts a fresh gesture.
		if (e.isConsumed())
			return;
		MouseGesture event = MouseGesture.press(e);
		getViewer(owner).pickEventHolder.setValue(event);
		// Layer picking starts only when the primary button is down and no modifier outside this
		// mask is set.
		int buttonMask = 0x410 | InputEvents.primaryMask | InputEvents.primaryModifier;
		if (InputEvents.isPrimaryButtonDown((InputEvent) e) && (e.getModifiers() & ~buttonMask) == 0 && getViewer(owner).pickedPoint() != null) {
			P3 res = getViewer(owner).pickedPoint();

			if (res != null && res._1() instanceof AbstractWindowedLayer) {
				pickedObject = (AbstractWindowedLayer) res._1();
				Point3D pickedPoint3 = (Point3D) res._3();
				pickedPoint3 = getViewer(owner).unproject(pickedPoint3);
				pickedPoint = pickedObject.computeBounds(pickedPoint3);
				// Stays true until mouseReleased sets it back to false.
				pickedObject.settings.updatingFlag.setValue(true);
			}
		}
	}


	@Override
	public void mouseReleased(MouseEvent e) {
		if (InputEvents.isRightEvent(e))
			dragging = false;
		if (e.isConsumed())
			return;
		updateMousePosition(e);
		if (pickedObject != null) {
			pickedObject.settings.updatingFlag.setValue(false);
			pickedObject = null;
		}
		maxDragX = Math.max(maxDragX, Math.abs(e.getX() - originX));
		maxDragY = Math.max(maxDragY, Math.abs(originY - e.getY()));
		getViewer(owner).pickEventHolder.setValue(MouseGesture.release(e));
		// a release within a few pixels of the press still counts as a click
		if ((maxDragX > 0 || maxDragY > 0) && Math.abs(maxDragX) < 5 && Math.abs(maxDragY) < 5)
			getViewer(owner).pickEventHolder.setValue(MouseGesture.click(e));

		// When the view is unlocked, a drag of 5 pixels or more is consumed. A drag of 3 by 2
		// pixels is not consumed and was already reported as a click.
		if (!(Boolean)getViewer(owner).lockCondition.getValue() && (Math.abs(maxDragX) >= 5 || Math.abs(maxDragY) >= 5)) {
			e.consume();
		}
	}

	@Override
	public void mouseClicked(MouseEvent e) {
		if (e.isConsumed())
			return;
		getViewer(owner).pickEventHolder.setValue(MouseGesture.click(e));
	}

	@Override
	public void mouseMoved(MouseEvent e) {
		if (e.isConsumed())
			return;
		updateMousePosition(e);
		getViewer(owner).pickEventHolder.setValue(MouseGesture.move(e));
	}

	@Override
	public void mouseDragged(MouseEvent e) {
		if (e.isConsumed())
			return;
		updateMousePosition(e);
		if (pickedObject != null) {
		// The mouse ray and the picked interval are transformed into the same space to find a
		// crossing point; if projecting that point gives null, the step is left unchanged.
		LineSegment2 viewportValue = getViewer(owner).rayAt(e.getX(), e.getY());
			UnboundedInterval viewportLine = getViewer(owner).transformRay(viewportValue);
			UnboundedInterval valueLine= getViewer(owner).transformInterval(pickedPoint);
			Point3D crossing = viewportLine.pointOnOther(valueLine);
			crossing = getViewer(owner).project(crossing);
			if (crossing != null) {
				crossing = pickedObject.getTransform().apply(crossing);
				// snap the dragged depth to the layer's step
				float step = pickedObject.settings.getStep();
				// For example, depth 12.7 with step 0.5 gives 25.4 steps, which rounds to 25, so
				// the value is 12.5.
				double value = Math.round(crossing.getDepth() / step) * step;
				pickedObject.settings.setStep((float)value);
			}
			getViewer(owner).pickEventHolder.setValue(MouseGesture.move(e));
			return;
		}
		MouseGesture pickEvent = (MouseGesture) getViewer(owner).pickEventHolder.getValue();
		if (pickEvent != null && pickEvent.isConsumed()) {
			// Once the pick gesture has been consumed, deltas stay zero for the rest of this drag,
			// so no pan or rotation follows.
			pressX = pressY = Integer.MIN_VALUE;
		}
		int deltaX = 0, deltaY = 0;
		if (pressX != Integer.MIN_VALUE) {
			int x = e.getX(), y = e.getY();
			deltaX = x - pressX;
			// The y delta is reversed because screen y grows downward.
			deltaY = pressY - y;
			pressX = x;
			pressY = y;
		}
		maxDragX = Math.max(maxDragX, Math.abs(e.getX() - originX));
		maxDragY = Math.max(maxDragY, Math.abs(originY - e.getY()));
		if (InputEvents.isPlainClick(e) && dragging) {
			getViewer(owner).pan(deltaX * getScaleStep(owner), -deltaY * getScaleStep(owner), 0);
			e.consume();
			if (!AbstractGLViewer.debug) {
				getViewer(owner).pickEventHolder.setValue(MouseGesture.drag(e));
				return;
			}
		}
		if (!(Boolean)getViewer(owner).lockCondition.getValue()) {
			Dimension size = e.getComponent().getSize();
			// A drag across the full component width turns by 2π; for example, 100 pixels on a
			// 400-pixel width gives π/2.
			float xAngle = (float) (deltaX * 2 * Math.PI / size.width);
			float yAngle = (float) (deltaY * 2 * Math.PI / size.height);
			getViewer(owner).rotate(xAngle, yAngle);
			e.consume();
		}
		getViewer(owner).pickEventHolder.setValue(MouseGesture.drag(e));
	}

	@Override
	public void mouseWheelMoved(MouseWheelEvent e) {
		boolean debug = AbstractGLViewer.debug;
		e.getComponent().requestFocus();
		int rotation = e.getWheelRotation();
		if (InputEvents.isPlainClick(e)) {
			// Negative rotation zooms out by its magnitude and positive zooms in. A rotation of 0
			// still reaches zoomInOf.
			if (rotation < 0) {
				zoomOutOf(owner, -rotation);
				if (!debug)
					return;
			}
			zoomInOf(owner, rotation);
			if (!debug)
				return;
		}
		if (InputEvents.isPrimaryButtonDown((InputEvent) e)) {
			// Moves along depth by ten scale steps per notch, opposite to the wheel direction.
			getViewer(owner).pan(0, 0, -rotation * getScaleStep(owner) * 10);
		}
	}

	@Override
	public void mouseEntered(MouseEvent e) {
		updateMousePosition(e);
	}

	@Override
	public void mouseExited(MouseEvent e) {
		getViewer(owner).hoverPoint.setValue((Object) null);
	}

	private void updateMousePosition(MouseEvent e) {
		getViewer(owner).hoverPoint.setValue(e.getPoint());
	}
}
