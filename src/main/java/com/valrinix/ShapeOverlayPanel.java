/*
 * Paints the crossplot panel's shapes grouped by level. Each shape is converted from chart to
 * screen coordinates and drawn in the color of the project layer whose name matches the level key.
 */
package com.valrinix;

import com.valrinix.viz.core.crossplot.ChartScreenTransform;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Shape;
import java.util.List;
import java.util.Map;

import javax.swing.JPanel;

class ShapeOverlayPanel extends JPanel {
    final CrossplotPanel owner;

    ShapeOverlayPanel(CrossplotPanel owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void paintComponent(Graphics ex) {
        // A nonzero CrossplotPanel.invocationCount limits painting to the first level in iteration
        // order, and to at most that level's first shape.
        int invocationCount = CrossplotPanel.invocationCount;
        ChartScreenTransform transform = new ChartScreenTransform(CrossplotPanel.getChartPanel(owner));
        List<LayerStyle> layers = CrossplotPanel.getProject(owner).getValues();
        // Drawing on a copy keeps the color and stroke changes away from other painters, and the
        // finally block disposes the copy even if a transform fails.
        Graphics2D gs = (Graphics2D) ex.create();
        try {
            for (Map.Entry<String, List<Shape>> o : ((Map<String, List<Shape>>) CrossplotPanel.getShapesByLevel(owner)).entrySet()) {
                Color c = null;
                for (LayerStyle l : layers)
                    if (l.name.equals(o.getKey())) {
                        c = (Color) l.color.getValue();
                        break;
                    }
                if (c != null) {
                    gs.setColor(c);
                    gs.setStroke(new BasicStroke(2f));
                    for (Shape shape : o.getValue()) {
                        Shape s = transform.transformShape(shape);
                        gs.draw(s);
                        if(invocationCount != 0) break;
                    }
                }
                if(invocationCount != 0) break;
            }
        } finally {
            if (gs != null) gs.dispose();
        }
    }
}
