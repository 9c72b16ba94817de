package com.valrinix.log.ui;

import com.valrinix.util.Visitable;

/**
 * This is the interface representing an observer/listener to the
 * current state of the two values of a range.
 */
public interface ValueListener extends Visitable {
	/**
	 * Respond to changes in the second value of the range.
	 */
	public void onSecondChanged();


	/**
	 *  Respond to changes in the first value of the range.
	 */
	public void onFirstChanged();

	/**
	 * Fired when both values of the range have changed.
	 */
	public void updateBoth();

}
