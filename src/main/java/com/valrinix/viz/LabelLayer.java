/*
 * Draws a cursor readout over a chart. When dataKey holds a Point2D, it draws a green horizontal
 * line at the cursor's y if visibility is true. When built with a ChartRenderer, it also stacks
 * one label row per series upward from the bottom edge, each with a dark background, the series'
 * value text and a short colour-key line. Both constructors register refreshListener on dataKey
 * and visibility; the axis-only constructors leave settings null, so only the cursor line is
 * drawn.
 */
package com.valrinix.viz;

import com.valrinix.util.ObservableValue;
import com.valrinix.util.ValueWrapper;
import com.valrinix.util.ui.FontSize;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.Rectangle;
import java.awt.geom.Point2D;
import java.util.List;

import javax.swing.event.ChangeListener;

public class LabelLayer extends AbstractChartView {

    private final static Color TEXT_COLOUR = new Color(0.9f, 0.9f, 0.9f, 1f);
    private final static Color BACKGROUND_COLOUR = new Color(0.0f, 0.0f, 0.0f, 0.7f);

    protected final static Font LABEL_FONT = FontSize.NORMAL.getFont();

    /**
     * Zero means not yet measured; it is set once from LABEL_FONT's metrics on the first paint and
     * reused for every row afterwards.
     */
    protected int labelHeight = 0;

    final ChartRenderer settings;

    /**
     * Controls only the cursor line; labels are drawn either way.
     */
    public final ObservableValue visibility = ObservableValue.ofValue(false);

    protected ChangeListener refreshListener;

    private static String[] encodedStrings = {decode(encode("")), decode(encode(""))};

    /**
     * Simple label layer.
     */
    public LabelLayer(ValueWrapper dataModel, ChartRenderer settings) {
        super(dataModel, settings.xAxis, settings.yAxis);

        this.refreshListener =  new ConditionalRefreshListener(this);
        this.settings = settings;

        dataKey.addChangeListener(refreshListener);
        visibility.addChangeListener(refreshListener);
    }

    /**
     * Additional signature for use without chart renderer
     */
    public LabelLayer(ValueWrapper dataModel, ObservableValue xAxis, ObservableValue yAxis) {
        this(dataModel, new AxisScale2(xAxis), new AxisScale2(yAxis));
    }

    public LabelLayer(ValueWrapper dataModel, AxisScale2 xAxis, AxisScale2 yAxis) {
        super(dataModel, xAxis, yAxis);

        this.refreshListener =  new ConditionalRefreshListener(this);
        this.settings = null;

        dataKey.addChangeListener(refreshListener);
        visibility.addChangeListener(refreshListener);
    }

    @Override
    public void paintContent(Graphics2D g, Rectangle bounds) {
        
        if (labelHeight == 0) {
            // Calculate metrics
            
            g.setFont(LABEL_FONT);
            
            labelHeight = g.getFontMetrics().getHeight();
        }

        Point2D cursor = (Point2D) dataKey.getValue();

        // Nothing is drawn while the model is false or no cursor point is set, but labelHeight has
        // already been measured above.
        if (false == (Boolean) model.getValue() || null == cursor) {
            return;
        }

        // paint cursor line

        if ((Boolean) visibility.getValue()) {
            g.setPaint(Color.GREEN);

            // The cursor's y value is converted with toPixelX and used as the line's pixel row, so
            // the line spans the full width of bounds.
            int x = activeRenderer.toPixelX(cursor.getY());

            g.setStroke(new BasicStroke(1.0f));
            g.drawLine(0, x, bounds.width, x);
        }

        if (null == settings) {
            return;
        }

        List<ChartSeries> seriesList = (List<ChartSeries>) settings.getDataModel().getValue();

        if (null == seriesList) {
            return;
        }
        
        // offset grows by one row height per labelled series, moving each row up; labelHeight 15
        // gives labelSpacing 19, so rows sit at offsets 0, 19, 38.
        int offset = 0;
        
        int labelSpacing = labelHeight + 4;
        
        int rightGutterWidth = 10;

        for (ChartSeries series : seriesList) {
            String label = formatValue(series, cursor.getY());

            // A series without a label is skipped before offset grows, so it leaves no gap.
            if (null == label) {
                continue;
            }

            g.setPaint(BACKGROUND_COLOUR);
            // With offset 0 and spacing 19 the background spans from maxY - 17 to maxY + 2,
            // reaching 2 pixels past the bottom edge.
            g.fillRect(0, (int) (bounds.getMaxY() - labelSpacing - offset + 2), bounds.width, labelSpacing);

            // Select text colour

            g.setPaint(TEXT_COLOUR);

            // Draw left-aligned if the label would overlap the colour key, else right-aligned
            
            int labelWidth = g.getFontMetrics().stringWidth(label);
            
            // With width 200 the limit is 188: a wider label starts at x 2, and a narrower one is
            // placed at 200 - labelWidth - 14, ending 14 pixels from the right to leave room for
            // the key.
            if (labelWidth > bounds.width - rightGutterWidth - 2) {
                g.drawString(label, 2, (float) bounds.getMaxY() - 2f - offset);
            } else {
                // draw right-aligned label
                
                g.drawString(label, bounds.width - labelWidth - 2f - rightGutterWidth - 2, (float) bounds.getMaxY() - 2f - offset);
            }

            // Draw colour key

            g.setPaint((Paint)series.styleState.colourFields.getValue());
            // The key line runs from width - 12 to width - 2; for spacing 19 and offset 0 its row
            // is maxY - 9 + 3, that is maxY - 6, since the halving is integer division.
            g.drawLine(bounds.width - rightGutterWidth - 2, (int)(bounds.getMaxY() - (labelSpacing / 2) - offset) + 3,
                    bounds.width - 2, (int)(bounds.getMaxY() - (labelSpacing / 2) - offset) + 3);

            offset += labelSpacing;
        }
    }

    /**
     * Returns the text to show for the given series at the given position, or null to show nothing.
     */
    protected String formatValue(ChartSeries series, double heading) {

        // A series whose visibleFlag is true gets no label.
        if ((Boolean) series.visibleFlag.getValue()) {
            return null;
        }

        // evaluateAt receives the cursor's y value, passed in as heading.
        double value = series.evaluateAt(heading);
        
        // A NaN result shows the fixed text in encodedStrings[0] instead of a formatted number.
        if (Double.isNaN(value)) {
            return encodedStrings[0];
        }
        
        return String.format(encodedStrings[1], value);
    }

    // Access (change listener)
    static ChangeListener getChangeListener(LabelLayer instance) {
        
        // Gives other classes in the package access to the inherited changeListener.
        return instance.changeListener;
    }

    /**
     * XORs the character of a one-character string with a fixed constant; other lengths come back
     * unchanged as a char array.
     */
    private static char[] encode(String s) {
        char chars[] = s.toCharArray();
        if (chars.length ==  1) {
            chars[0] = (char) (chars[0] ^ 0x68);
        }
        return chars;
    }

    /**
     * XORs each character in place with one of five keys cycled by position, then returns the
     * interned String.
     */
    private static String decode(char chars[]) {
        int length = chars.length;
        for (int i = 0; length > i; i++) {
            char c = chars[i];
            int key;
            switch (i % 5) {
                case 0:
                    key = 42;
                    break;
                case 1:
                    key = 2;
                    break;
                case 2:
                    key = 34;
                    break;
                case 3:
                    key = 118;
                    break;
                default:
                    key = 104;
                    break;
            }
            chars[i] = (char) (c ^ key);
        }
        return new String(chars).intern();
    }
}
