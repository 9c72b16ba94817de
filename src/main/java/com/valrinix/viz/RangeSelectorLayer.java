/*
 * Draws and edits a range on a chart. paintContent marks the ends of upperBound's range with green
 * markers and a translucent green band, and, when a selection is set, the ends of the selection's
 * range with red markers. boundsListener runs once at construction and then on changes of
 * upperBound, lowerBound and selection, while mouse input goes to a SelectionDragAdapter given
 * upperBound. constrainTo writes a range fitted inside a scale into upperBound, and
 * getVisibleRange narrows lowerBound's range around the selection.
 */
package com.valrinix.viz;

import com.valrinix.util.ConstantProperty;
import com.valrinix.util.ObservableValue;
import com.valrinix.util.Range2;
import com.valrinix.util.ValueWrapper;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;

import javax.swing.event.ChangeListener;

public class RangeSelectorLayer extends AbstractChartView {
    
    /**
     * Margin in data units that getVisibleRange adds on each side of the selection.
     */
    private final static int PADDING = 100;
    private final static Color HIGHLIGHT_COLOUR = new Color(0, 1, 0, 0.15f);
    
    private final ObservableValue upperBound;

    private final ObservableValue lowerBound;
    
    private final ValueWrapper selection;
    
    private MouseAdapter mouseHandler;
    private ChangeListener boundsListener;
    
    public RangeSelectorLayer(ObservableValue lowerBound, ObservableValue upperBound, ObservableValue yAxis, ValueWrapper selection) {
        // yAxis and lowerBound are passed to the base class as this view's two axes.
        super(ConstantProperty.trueValue, yAxis, lowerBound);

        this.boundsListener = new GuardedStateListener(this);
        
        this.lowerBound = lowerBound;
        this.upperBound = upperBound;
        this.selection = selection;

        this.mouseHandler = new SelectionDragAdapter(this, upperBound);
        
        // Invoked once by hand before registration, so the starting values are handled without
        // waiting for a change.
        boundsListener.stateChanged(null);
        
        upperBound.addChangeListener(boundsListener);
        lowerBound.addChangeListener(boundsListener);
        this.selection.addChangeListener(boundsListener);
    }
    
    /**
     * Converts both ends with toPixelX, min at index 0 and max at index 1; a null range gives
     * null.
     */
    int[] getPixelRange(Range2 range) {
        if (range == null) {
            return null;
        }
        
        return new int[] {
            toPixelX(range.getMin()),
            toPixelX(range.getMax())
        };
    }
    
    @Override
    public void paintContent(Graphics2D g, Rectangle bounds) {
        
        // Markers and band extend 2 pixels past each side of bounds.
        int width = bounds.width + 4;
        int x = bounds.x - 2;
        
        // Draw upper and lower bounds
        
        int[] boundsY = getPixelRange((Range2)upperBound.getValue());

        // upperBound must hold a non-null Range2 here.
        int upperY = boundsY[0];
        int lowerY = boundsY[1];
        
        drawMarker(g, x, width, upperY, Color.green);
        drawMarker(g, x, width, lowerY, Color.green);

        g.setColor(HIGHLIGHT_COLOUR);
        g.fillRect(x, upperY, width, lowerY - upperY);
        
        // Draw selection
        
        int[] values = getPixelRange((Range2)selection.getValue());

        if (values != null) {
            drawMarker(g, x, width, values[0], Color.red);
            drawMarker(g, x, width, values[1], Color.red);
        }
    }
    
    /**
     * The three fills leave row y - 1 dark grey, row y in the given colour and row y + 1 light
     * grey, since each fill overwrites part of the one before.
     */
    protected void drawMarker(Graphics g, int x, int width, int y, Color color) {
        g.setColor(Color.darkGray);
        g.fillRect(x, y - 1, width, 3);
        
        g.setColor(color);
        g.fillRect(x, y, width, 2);

        g.setColor(Color.lightGray);
        g.fillRect(x, y + 1, width, 1);
    }
    
    @Override
    public boolean isInteractive() {
        return false;
    }
    
    @Override
    public MouseAdapter createMouseListener() {
        return mouseHandler;
    }

    public Range2 getVisibleRange() {

        Range2 visible = (Range2) lowerBound.getValue();
        Range2 bounds = (Range2) selection.getValue();

        // For a null or invalid selection the whole visible range is returned.
        if (bounds == null || false == bounds.isValid()) {
            return visible;
        }
        
        // For visible [0, 1000] and selection [300, 400] the result is [200, 500]; the padding
        // never reaches past the visible range.
        return new Range2(Math.max(visible.getMin(), bounds.getMin() - PADDING),
                Math.min(visible.getMax(), bounds.getMax() + PADDING));
    }

    public void constrainTo(Range2 selection, Range2 scale) {
        // A selection lying wholly inside the scale is written unchanged.
        if (scale.containsRange(selection)) {
            // selection fits the scale
            upperBound.setValueNotify(selection);
            return;
        }

        double length = selection.getLength();
        
        // For scale [0, 100] and selection [80, 130] of length 50 the min lies inside, giving [50,
        // 100]; a selection longer than the scale is cut to [0, 100].
        if (scale.contains(selection.getMin())) {
            // selection starts inside the scale: align it with the scale's end

            upperBound.setValueNotify(new Range2(
                    Math.max(scale.getMin(), scale.getMax() - length),
                    scale.getMax()));
            return;
        }
        
        // For scale [0, 100] and selection [-30, 20] the max lies inside, giving [0, 50].
        if (scale.contains(selection.getMax())) {
            // selection ends inside the scale: align it with the scale's start

            upperBound.setValueNotify(new Range2(
                    scale.getMin(),
                    Math.min(scale.getMax(), scale.getMin() + length)));
            return;
        }
        
        // otherwise use the whole scale
        upperBound.setValueNotify(scale);
    }

    /**
     * Package access to the range that is drawn with green markers.
     */
    static ObservableValue getUpperBound(RangeSelectorLayer instance) {
        
        return instance.upperBound;
    }

    static ChangeListener getChangeListener(RangeSelectorLayer instance) {
        
        return instance.changeListener;
    }
}
