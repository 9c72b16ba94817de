package com.valrinix.experimental.viewer;

import java.awt.Graphics;

import javax.swing.JComponent;

/** The blank corner cell beside a comparison panel's range bar, painted like the ruler next to it. */
class CellComponent extends JComponent {
    final ComparisonPanelBuilder owner;

    CellComponent(ComparisonPanelBuilder owner) {
        this.owner = owner;
    }

    @Override
    protected void paintComponent(Graphics g) {
        g.setColor(AbstractRulerView.BACKGROUND_COLOR);
        // The whole cell is filled in the ruler's background colour, so the corner matches the
        // ruler next to it.
        g.fillRect(0, 0, getWidth(), getHeight());
    }
}
