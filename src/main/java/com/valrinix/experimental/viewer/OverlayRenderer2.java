package com.valrinix.experimental.viewer;

import java.awt.Graphics2D;
import java.awt.Rectangle;

import com.valrinix.viz.ViewControl;

public interface OverlayRenderer2 extends ViewControl
{
	void paint(final Graphics2D graphics, final Rectangle area);

	/** Releases what the renderer holds once it is no longer shown; nothing by default. */
	default void dispose() {
	}
}
