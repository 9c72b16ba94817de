/*
 * Paints an image twice side by side, shifted by offset. A Swing timer fires every 45 ms to a
 * CycleActionListener that holds this panel.
 */
package com.valrinix.util.ui;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;

import javax.swing.JPanel;
import javax.swing.Timer;

final class ScrollingImagePanel extends JPanel {

    int imageWidth;
    int imageHeight;
    int offset;
    Timer timer;
    final Image image;

    ScrollingImagePanel(final Image image2) {
        super();
        image = image2;
        // With a null observer, getWidth and getHeight return -1 until the image is loaded; the
        // size is read only once, here.
        imageWidth = image.getWidth(null);
        imageHeight = image.getHeight(null);

        offset = 0;
        timer = new Timer(45, new CycleActionListener(this));
        setBackground(Color.WHITE);
        setMinimumSize(new Dimension(0, 0));
        timer.start();
    }

    @Override
    public void paint(final Graphics g) {
        super.paint(g);
        g.drawImage(image, offset, 0, imageWidth, imageHeight, null);
        g.drawImage(image, imageWidth - offset, 0, imageWidth,
                imageHeight, null);
    }

}
