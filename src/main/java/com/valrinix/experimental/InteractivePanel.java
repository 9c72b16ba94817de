/*
 * Transparent Swing overlay that passes its mouse and mouse-motion events to a PolygonDrawer and
 * lets that drawer paint on top of the panel's normal painting.
 */
package com.valrinix.experimental;

import com.valrinix.viz.core.crossplot.CoordinateTransform;

import java.awt.Component;
import java.awt.Graphics;

import javax.swing.JPanel;

public class InteractivePanel extends JPanel {
    private final PolygonDrawer mouseHandler;

    public InteractivePanel(Component parent, CoordinateTransform coordinateTransform) {
        mouseHandler = new PolygonDrawer(coordinateTransform, this,parent);
        addMouseListener(mouseHandler);
        addMouseMotionListener(mouseHandler);
        // Non-opaque, so the parent component stays visible under the drawn polygon.
        setOpaque(false);
    }

    @Override
    public void paintComponent(Graphics g) {
        super.paintComponent(g);
        // The drawer paints after the superclass, so its shapes sit above the panel's own
        // background.
        mouseHandler.paint(g);
    }

    public PolygonDrawer getHandler() {
        return mouseHandler;
    }
}
