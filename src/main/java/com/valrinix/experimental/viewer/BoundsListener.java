/*
 * Callback contract for receiving a rectangle whenever some bounds change.
 */
package com.valrinix.experimental.viewer;

import java.awt.Rectangle;

public interface BoundsListener {
	public void onBoundsChanged(Rectangle bounds);
}
