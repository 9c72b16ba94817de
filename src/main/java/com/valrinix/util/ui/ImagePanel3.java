/*
 * Paints a white-backed panel with its image stretched to the panel's current width and height,
 * without keeping the aspect ratio; the zero minimum size lets layouts shrink it freely.
 */
package com.valrinix.util.ui;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;

import javax.swing.JPanel;

// panel that paints an image scaled to its size
final class ImagePanel3 extends JPanel {

    final Image image;

    ImagePanel3(Image image) {
        super();
        this.image = image;
        this.setBackground(Color.white);
        this.setMinimumSize(new Dimension(0,0));
    }

    @Override
    public void paint(Graphics g) {
        super.paint(g);

        g.drawImage(image,0,0, getWidth(), getHeight(), null);
    }

}
