/*
 * Swatch panel that fills its whole area with the paint of its owning list entry's item.
 */
package com.valrinix;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Paint;

import javax.swing.JPanel;

/**
 * Swatch of a list entry: fills itself with the entry's paint.
 */
final class GradientPanel extends JPanel {
    final ListEntryPanel owner;

    GradientPanel(ListEntryPanel owner) {
        this.owner = owner;
    }

    @Override
    protected void paintComponent(Graphics g) {
        super.paintComponent(g);
        // The paint is looked up again on every repaint, so a changed item paint shows the next
        // time the panel is painted.
        Paint paint = ListEntryPanel.itemOf(owner).getPaint();
        // With no paint, only the background drawn by the superclass call remains.
        if (paint != null) {
            Graphics2D g2 = (Graphics2D) g;
            g2.setPaint(paint);
            g2.fillRect(0, 0, getWidth(), getHeight());
        }
    }
}
