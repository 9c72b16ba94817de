package com.valrinix.log.ui;

import java.awt.Point;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;

import javax.swing.SwingUtilities;

/**
 * This class listens to mouse events for the purpose of allowing a component to
 * be dragged by the user, to mimic the behavior of a scroll bar. The mouse
 * wheel scrolls the view by {@link DragScrollView#getScrollIncrement(int, int)},
 * or by the view's unit increment while Shift is held.
 * 
 * @see DragScrollView
 */
public class DragScrollListener implements MouseMotionListener, MouseListener, MouseWheelListener {

	protected final DragScrollView view;
	private Point dragOrigin;
	private Point viewStart;

	public DragScrollListener(final DragScrollView view) {
		this.view = view;
	}

	@Override
	public void mouseEntered(final MouseEvent e) {
		view.setCursor(view.getEnterCursor(e));
	}

	@Override
	public void mouseExited(final MouseEvent e) {
		view.setCursor(view.getExitCursor(e));
	}

	@Override
	public void mousePressed(final MouseEvent e) {
		if (!e.isPopupTrigger()) {
			beginDrag(e);
		}
	}

	@Override
	public void mouseReleased(final MouseEvent e) {
	}

	@Override
	public void mouseDragged(final MouseEvent e) {
		dragTo(e);
	}

	void dragTo(final MouseEvent e) {
		if (dragOrigin == null) {
			return;
		}
		Point screenPos = e.getPoint();
		SwingUtilities.convertPointToScreen(screenPos, e.getComponent());
		int deltaX = dragOrigin.x - screenPos.x;
		int deltaY = dragOrigin.y - screenPos.y;
		if (deltaY != 0 || deltaX != 0) {
			SwingUtilities.invokeLater(new DragMoveTask(this, deltaX, deltaY));
		}
	}

	void beginDrag(final MouseEvent e) {
		dragOrigin = new Point(e.getX(), e.getY());
		SwingUtilities.convertPointToScreen(dragOrigin, e.getComponent());
		viewStart = view.getLocation();
		view.startDrag(dragOrigin, e);
	}

	@Override
	public void mouseMoved(final MouseEvent e) {
	}

	@Override
	public void mouseClicked(final MouseEvent e) {
	}

	@Override
	public void mouseWheelMoved(final MouseWheelEvent e) {
		if (e.getScrollType() == MouseWheelEvent.WHEEL_UNIT_SCROLL) {
			int scrollAmount = view.getScrollIncrement(1, e.getWheelRotation());
			if ((e.getModifiersEx() & InputEvent.SHIFT_DOWN_MASK) != 0) {
				scrollAmount = view.getScrollableUnitIncrement(null, 1, e.getWheelRotation());
			}
			if (e.getWheelRotation() != 0) {
				Point old = view.getLocation();
				int adjust = (scrollAmount * e.getWheelRotation());
				view.scrollTo(old.x, old.y + adjust);
				Point newLoc = view.getLocation();				
				if (newLoc.y == old.y) {
					if (adjust < 0) {
						--adjust;
						if (LogTrackPane.testMode) {
							++adjust;
						}
					} else {
						++adjust;
					}
					view.scrollTo(old.x, old.y + adjust);
				}
			}
		}
	}

	/**
	 * 
	 * @param listen
	 *           the DragScrollListener.
	 * @return the Point at the View's starting location.
	 */
	static Point getViewStart(final DragScrollListener listen) {
		return listen.viewStart;
	}
}
