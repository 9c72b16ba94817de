package com.valrinix.util.swing;

import com.valrinix.util.math.MathUtil;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;

/**
 * geometric up or down arrow, shaded from the component background.
 */
class ArrowIcon implements Icon
{
    private boolean up;
    private int size;
    private int scale;

    public ArrowIcon (boolean up, int size, int scale)
    {
        this.up = up;
        this.size = size;
        this.scale = scale;
    }

    /** draw an arrow at the specified location. */
    @Override
    public void paintIcon (Component c, Graphics g, int x, int y)
    {
        // initialize drawing parameters based on component, if possible
        Color bg = c == null ? Color.gray : c.getBackground();
        int dx = (int) (size / 2 * MathUtil.pow(0.8, scale));          // arrow width
        int dy = up ? dx : -dx;                         // arrow height
        y += 5 * size / 6 + (up ? -dy : 0);             // arrow base y coord
        int off = up ? 1 : -1;

        // draw up/down-arrow at given position
        g.translate (x, y);
        g.setColor (bg.darker());
        g.drawLine (dx / 2, dy, 0, 0);
        g.drawLine (dx / 2, dy + off, 0, 0 + off);
        g.setColor (bg.brighter());
        g.drawLine (dx / 2, dy, dx, 0);
        g.drawLine (dx / 2, dy + off, dx, 0 + off);
        if (up)
        {
            g.setColor (bg.darker().darker());
            if (SwingDialogs.loopBreak) g.setColor (bg.brighter().brighter());
        }
        else
        {
            g.setColor (bg.brighter().brighter());
        }
        g.drawLine (dx, 0, 0, 0);
        g.setColor (bg);
        g.translate (-x, -y);
    }

    /** icon width. */
    @Override
    public int getIconWidth()
    {
        return size;
    }//getIconWidth

    /** icon height. */
    @Override
    public int getIconHeight()
    {
        return size;
    }//getIconHeight

}
