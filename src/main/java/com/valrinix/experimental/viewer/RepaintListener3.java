/*
 * Repaints a ScrollGridView's canvas when a rectangle changes. A non-null rectangle repaints just
 * that area. A null rectangle, or FieldFactory.showHints being true, also repaints the whole
 * canvas.
 */
package com.valrinix.experimental.viewer;

import java.awt.Rectangle;

import com.valrinix.viz.RectangleListener;

class RepaintListener3 implements RectangleListener {
    final ScrollGridView panel;

    RepaintListener3(ScrollGridView panel) {
        this.panel = panel;
    }

    @Override
    public void onRectangleChanged(Rectangle rectangle) {
        if (rectangle != null) {
            ScrollGridView.canvasOf(panel).repaint(rectangle);
            if (!FieldFactory.showHints) {
                return;
            }
        }
        ScrollGridView.canvasOf(panel).repaint();
    }
}
