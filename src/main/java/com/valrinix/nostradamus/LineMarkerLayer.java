/*
 * Draws labelled marker lines for a list of AngleMarker entries over a chart. paintContent reads
 * the list from lineSource and, for each marker, maps its angle to a pixel position through
 * activeRenderer. It then draws a full-height or full-width line in the marker's colour, with the
 * marker's label in black. A SliderChangeListener registered on lineSource in the constructor
 * links the layer to changes of that list.
 */
package com.valrinix.nostradamus;

import com.valrinix.util.ConstantProperty;
import com.valrinix.util.ObservableValue;
import com.valrinix.util.ValueWrapper;
import com.valrinix.viz.AbstractChartView;
import com.valrinix.viz.TextPainter;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.util.Iterator;
import java.util.List;

import javax.swing.event.ChangeListener;

public class LineMarkerLayer extends AbstractChartView
{
    private final ValueWrapper lineSource;
    private ChangeListener changeListener22 = new SliderChangeListener(this);

    public LineMarkerLayer(ObservableValue domainRange, ObservableValue rangeRange, ValueWrapper lineSource) {
        super(
                ConstantProperty.of(Boolean.TRUE),
                domainRange, rangeRange
        );
        this.lineSource = lineSource;
        lineSource.addChangeListener(changeListener22);
    }

    @Override
    public void paintContent(Graphics2D g2d, Rectangle bounds) {
        int cond = MediumPair.instanceCount;
        // When closeSection reports true, the layer paints nothing on this pass.
        if(lineSource.closeSection()) {
            return;
        }
        // Drawing goes to a copy of the graphics context so that colour changes stay local; the
        // finally block disposes the copy even if a cast in the loop throws.
        Graphics2D g2d1 = (Graphics2D) g2d.create();
        try {
            List<AngleMarker> list = (List<AngleMarker>) lineSource.getValue();
            for(Iterator<AngleMarker> i = list.iterator(); i.hasNext();) {
                AngleMarker angleSpec = i.next();
                Color color = (Color) angleSpec.color.getValue();
                String label = (String) angleSpec.label.getValue();
                float angle = ((Float) angleSpec.angle.getValue()).floatValue();
                boolean visible = ((Boolean) angleSpec.visible.getValue()).booleanValue();
                // Markers whose visible value is false take this branch: the angle is mapped as an
                // x value, and only the x pixel is used to draw a line down the full height.
                if(!visible) {
                    // vertical marker line with a rotated label
                    int x = (int) Math.round(activeRenderer.transformPoint(angle, 0.0)[0]);
                    g2d1.setColor(color);
                    g2d1.drawLine(x, (int) bounds.getMinY(), x, (int) bounds.getMaxY());
                    g2d1.setColor(Color.BLACK);
                    TextPainter.drawVerticalString(g2d1, label, x, bounds.y, 0.75F);
                    if(cond == 0) {
                        continue;
                    }
                }
                // The angle is mapped as a y value with x fixed at 0. Only the y pixel is kept,
                // for a line across the whole width that is labelled at its left end.
                int y = (int) Math.round(activeRenderer.transformPoint(0.0, angle)[1]);
                g2d1.setColor(color);
                g2d1.drawLine((int) bounds.getMinX(), y, (int) bounds.getMaxX(), y);
                g2d1.setColor(Color.BLACK);
                g2d1.drawString(label, (int) bounds.getMinX(), y);

                if(cond != 0) {
                    break;
                }
            }
        } finally {
            g2d1.dispose();
        }
    }

    static ValueWrapper getMarkers(LineMarkerLayer layer) {
        return layer.lineSource;
    }
}
