/*
 * A non-opaque JLabel whose paintComponent fills the area inside its border with a configurable
 * Paint, white by default. It does not call the superclass, so the label's text and icon are not
 * drawn there.
 */
package com.valrinix.experimental;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Paint;
import java.awt.Rectangle;

import javax.swing.JLabel;
import javax.swing.border.Border;

public class PaintedLabel extends JLabel
{
    Paint paint;

    public PaintedLabel()
    {
        this(Color.WHITE);
    }

    public PaintedLabel(Paint paint)
    {
        // Being non-opaque lets Swing paint what lies behind, which shows through the border
        // insets around the fill.
        setOpaque(false);
        this.paint = paint;
    }

    /**
     * Does not call repaint; the new paint appears on the next paint pass.
     */
    public void setPaint(Paint paint)
    {
        this.paint = paint;
    }

    @Override
    protected void paintComponent(Graphics graphics)
    {
        Graphics2D g = null;

        try
        {
            // Drawing goes to a copy, so translate and setPaint do not leak into the caller's
            // Graphics; the finally block disposes of the copy.
            g = (Graphics2D) graphics.create();
            Rectangle r = new Rectangle(0, 0, getBounds().width, getBounds().height);

            Border b = getBorder();
            if (b != null)
            {
                // Example: a 100×40 label with 2-pixel insets on every side fills 96×36, starting
                // at (2,2).
                Insets insets = b.getBorderInsets(this);
                r.x += insets.left;
                r.y += insets.top;
                r.width -= (insets.right + insets.left);
                r.height -= (insets.top + insets.bottom);
            }

            g.translate(r.x, r.y);
            g.setPaint(paint);
            g.fillRect(0, 0, r.width, r.height);
        }
        finally
        {
            if (g != null)
            {
                g.dispose();
            }
        }
    }

}
