package com.valrinix.experimental.viewer;

import java.awt.Graphics2D;
import java.awt.Rectangle;

/**
 * A composite renderer that turns a collection of overlay renderers into a single renderer.
 *
 */
public class CompositeRenderer extends AbstractCompositeRenderer implements OverlayRenderer2 {

	/** The constructor.  This creates an empty renderer. */
	public CompositeRenderer() { super(); }

	/** addLayer, as the horizon settings page names it. */
	public void add(OverlayRenderer2 item) { addLayer(item); }

	/**
	 * The constructor.
	 * @param items The set of items to iterate over in order to compose them in a single renderer
	 */
	public CompositeRenderer(OverlayRenderer2[] items) { super(items); }

	/** {@inheritDoc} */
	@Override
	public void paint(Graphics2D canvas, Rectangle clip) {
		final boolean opt = ViewerFlags.cancelled;
		beginPaint();
		try {
			for (Object obj : getItems()) {
				OverlayRenderer2 item = (OverlayRenderer2) obj;
				Graphics2D canvas2 = (Graphics2D) canvas.create();
				try {
					preRender();
					item.paint(canvas2, clip);
				}
				finally { canvas2.dispose(); }
				if (opt) break;
			}
		}
		finally { endPaint(); }
	}

}
