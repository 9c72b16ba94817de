/*
 * A horizontal ruler that draws one cell per sample, each with a tick line and a label from the
 * matching entry, and highlights enabled entries in green. It repaints when any of the given
 * traces changes. Its cell width comes from the zoom value, or from fitting every sample into the
 * component width when zoom is 0.
 */
package com.valrinix.experimental.viewer;

import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.geom.Line2D;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.event.ChangeListener;

class RulerComponent extends JComponent
{
    final ComparisonPanelBuilder owner;
    private ChangeListener changeListener = new RepaintOnChangeListener(this);
    final com.valrinix.util.Observable2[] traces;
    final com.valrinix.util.ValueWrapper zoomValue;
    final int sampleCount;
    final List entries;

    RulerComponent(ComparisonPanelBuilder owner, com.valrinix.util.Observable2[] traces, com.valrinix.util.ValueWrapper zoomValue, int sampleCount,
            List entries)
    {
        super();
        this.owner = owner;
        this.traces = traces;
        this.zoomValue = zoomValue;
        this.sampleCount = sampleCount;
        this.entries = entries;

        // The one shared listener is added to every trace, so a change in any of them brings a
        // repaint.
        for (com.valrinix.util.Observable2 trace : traces)
            trace.addChangeListenerFirst(changeListener);
    }

    @Override
    protected void paintComponent(Graphics g)
    {
        Graphics2D g2 = (Graphics2D) g;
        float scale = ((Integer) zoomValue.getValue()).intValue();
        // A zoom of 0 means fit to width: for example, 800 pixels and 200 samples give cells 4
        // pixels wide.
        if (scale == 0)
            scale = (float) getWidth() / sampleCount;

        g2.setBackground(AbstractRulerView.BACKGROUND_COLOR);
        g2.setColor(Color.BLACK);
        FontMetrics fm = g2.getFontMetrics(AbstractRulerView.RULER_FONT);
        com.valrinix.util.ui.GraphicsUtils.applyRenderingHints(g2);

        Rectangle r = g.getClipBounds();
        // Drawing starts at the clip's left edge rounded down to a whole cell, so a partly visible
        // first cell is still drawn; a clip starting at 10 with scale 4 starts at 8.
        float x = (float) com.valrinix.util.math.MathUtil.floorToMultiple(r.getMinX(), scale);

        g.clearRect(r.x, r.y, r.width, r.height);

        while (x < r.getMaxX())
        {
            // The cell index is the position over the cell width, so x 8 at scale 4 gives index 2;
            // indices outside 0 to sampleCount-1 draw nothing, and entries must hold at least
            // sampleCount items.
            int index = Math.round(x / scale);
            Labeled labeled = (index >= 0 && index < sampleCount) ?
                (Labeled) entries.get(index) : null;

            if ((labeled != null))
            {
                if (labeled.isEnabled())
                {
                    g2.setBackground(new Color(100, 255, 100, 200));
                    // An enabled cell is filled with translucent green across its full width
                    // before its tick and label are drawn.
                    g.clearRect((int) x, 0, (int) scale, r.height);
                }

                g2.draw(new Line2D.Float(x, 0, x, getHeight()));

                String label = labeled.getLabel();
                int labelWidth = (int) (fm.getStringBounds(label, g2).getWidth() + fm.getMaxAdvance());
                // Leading characters are dropped until the label plus the font's max advance fits
                // in the cell, keeping at least one, so the end of a long label stays visible.
                while ((labelWidth > scale) && (label.length() > 1))
                {
                    label = label.substring(1);
                    labelWidth = (int) (fm.getStringBounds(label, g2).getWidth() + fm.getMaxAdvance());
                }

                // Centres the label in its cell; when even one character is wider than the cell,
                // the offset goes negative and the label overhangs to the left.
                g2.drawString(label, x + (scale - labelWidth) / 2f, 2 + fm.getAscent());
            }

            x += scale;
        }
    }
}
