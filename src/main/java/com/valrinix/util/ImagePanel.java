/*
 * A panel that paints one Image stretched to its current width and height, replacing all default
 * painting of children and border.
 */
package com.valrinix.util;

import java.awt.Graphics;
import java.awt.Image;

import javax.swing.JPanel;

final class ImagePanel extends JPanel {

    final Image image;

    ImagePanel(Image image) {
        super();
        this.image = image;
    }

    @Override
    public void paint(Graphics g) {
        g.drawImage(image, 0, 0, getWidth(), getHeight(), null);
    }

}
