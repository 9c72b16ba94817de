/*
 * Paints a translucent shadow over the root pane area around the component that ScreenCapture
 * marks as hovered, then outlines that component with the capture border colour and stroke.
 */
package com.valrinix.util.ui;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;

final class SelectionShadowPainter extends JComponent {

    final ScreenCapture owner;

    SelectionShadowPainter(ScreenCapture screencapture) {
        super();
        owner = screencapture;
    }

    // Shades everything around the hovered component and outlines it
    @Override
    protected void paintComponent(Graphics graphics) {
        // Nothing is drawn when no component is hovered or when the hovered component is this
        // painter itself.
        if( ScreenCapture.getHovered(owner) != null && ScreenCapture.getHovered(owner) != this) {
        // Draws on a copy of the graphics context, so the colour and stroke changes do not carry
        // over into other painting; the copy is disposed at the end.
        Graphics2D g2 = (Graphics2D)graphics.create();
        Rectangle myBounds = ScreenCapture.getVisibleBounds(ScreenCapture.getHovered(owner));
        // Grows the visible bounds by 2 pixels on each side, so the outline sits just outside the
        // component; for example, (10, 20, 100, 50) becomes (8, 18, 104, 54).
        Rectangle r = new Rectangle(myBounds.x - 2, myBounds.y - 2, (int)myBounds.getWidth() + 4, (int)myBounds.getHeight() + 4);
        // Converts the rectangle from the hovered component's coordinates into the glass pane's.
        r = SwingUtilities.convertRectangle(ScreenCapture.getHovered(owner), r, ScreenCapture.getGlassPaneOf(owner));
        Rectangle B = ScreenCapture.getRootPaneOf(owner).getBounds();
        // Black at alpha 64 of 255 gives a light shading.
        g2.setColor(new Color(0, 0, 0, 64));
        int x = r.x;
        int y = r.y;
        int width = (int)r.getWidth();
        int height = (int)r.getHeight();
        int maxX = (int)r.getMaxX();
        int maxY = (int)r.getMaxY();
        int restWidth = (int)B.getWidth() - maxX;
        int restHeight = (int)B.getHeight() - maxY;
        // The eight fills cover a 3x3 grid around r, leaving the centre cell unshaded. The outer
        // columns and rows reach the root pane's size; for example, a root width of 800 with maxX
        // 600 makes the right column 200 wide.
        g2.fillRect(0, 0, x, y);
        g2.fillRect(x, 0, width, y);
        g2.fillRect(maxX, 0, restWidth, y);
        g2.fillRect(0, maxY, x, restHeight);
        g2.fillRect(x, maxY, width, restHeight);
        g2.fillRect(maxX, maxY, restWidth, restHeight);
        g2.fillRect(0, y, x, height);
        g2.fillRect(maxX, y, restWidth, height);
        g2.setColor(ScreenCapture.getBorderColor());
        g2.setStroke(ScreenCapture.getBorderStroke());
        g2.draw(r);
        g2.dispose();
        }
    }

}
