package com.valrinix.log.ui;

import java.awt.Cursor;
import java.awt.Point;
import java.awt.event.MouseEvent;

import javax.swing.Scrollable;

/**
 * This interface is intended for components that need to perform scrolling
 * actions. It extends {@link Scrollable} to provide basic vertical/horizontal
 * scroll logic. It adds extra methods for handling mouse-over and exit cursor
 * scenarios, as well as returning view locations to enable dragging logic to
 * work.
 * 
 * @see DragScrollListener
 */
public interface DragScrollView extends Scrollable {

	/**
	 * Set the View's cursor to the given value.
	 * 
	 * @param voidCursor
	 *           the Cursor to set.
	 */
	void setCursor(Cursor voidCursor);

	/**
	 * @return the View's location at this moment.
	 */
	Point getLocation();

	/**
	 * Scroll the view to the designated coordinates.
	 * 
	 * @param x
	 *           the X-coordinate.
	 * @param y
	 *           the Y-coordinate.
	 */
	void scrollTo(int x, int y);

	/**
	 * @param e
	 *           the MouseEvent.
	 * @return the Cursor to use on exit.
	 */
	Cursor getExitCursor(MouseEvent e);

	/**
	 * @param e
	 *           the MouseEvent.
	 * @return the Cursor to use on enter.
	 */
	Cursor getEnterCursor(MouseEvent e);

	/**
	 * Begins the dragging process.
	 * 
	 * @param dragOrigin
	 *           the start point.
	 * @param e the MouseEvent triggering the call.
	 */
	void startDrag(Point dragOrigin, MouseEvent e);
	
	/**
	 * @return the Increment for scrolling purposes.
	 * @param orientation
	 * @param direction
	 */
	int getScrollIncrement(int orientation, int direction);
}
