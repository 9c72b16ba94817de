/*
 * Swing panel that shows a sample of the default pattern fill: a 400-pixel yellow and black
 * patterned square, with a red frame drawn on top. The preferred size matches the filled area, so
 * the whole pattern is visible when the panel is laid out at that size.
 */
package com.valrinix.experimental.viewer.model;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Paint;

import javax.swing.JPanel;

final class PatternPanel extends JPanel {

    @Override
    public void paint(Graphics g) {
        Graphics2D g2d = (Graphics2D) g.create();
        int tileSize = 4;
        int magnification = tileSize * tileSize;

        // The line width is half a tile (2.0) when the pattern prefers thin lines, and otherwise a
        // full tile (4).
        Paint patternPaint = Style.createPaint(
                Color.YELLOW,
                Color.BLACK,
                Style.defaultPattern,
                tileSize,
                Style.defaultPattern.prefersThinLine() ? tileSize / 2.0F : tileSize
        );

        g2d.setPaint(patternPaint);
        int size = 100 * tileSize;
        g2d.fillRect(0, 0, size, size);

        // offset is 8 × 16 = 128 and frameSize is 32 × 4 = 128. The red outline starts at 127 and
        // is 129 wide, so it sits one pixel outside the 128-pixel square from 128 to 255.
        int offset = 8 * magnification;
        int frameSize = 32 * tileSize;

        g2d.setPaint(Color.RED);
        g2d.drawRect(offset - 1, offset - 1, frameSize + 1, frameSize + 1);
    }

    @Override
    public Dimension getPreferredSize() {
        return new Dimension(400, 400);
    }
}
