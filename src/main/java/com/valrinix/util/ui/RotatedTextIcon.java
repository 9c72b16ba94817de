/*
 * Icon that draws one string in a UI-default font, turned by 0 to 3 quarter turns clockwise. The
 * constructor measures the string once and swaps width and height for one and three quarter turns.
 * paintIcon uses those sizes to move the origin to the corner where the rotated text starts, then
 * rotates and draws. Afterwards it restores the caller's font, color and transform. Text and
 * rotation are fixed after construction.
 */
package com.valrinix.util.ui;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

/**
 * An {@link Icon} implementation containing rotated text.
 */
public class RotatedTextIcon
    implements Icon, SwingConstants
{
    private Font font;
    /**
     * Metrics come from a throwaway JLabel for the UI font looked up by the key in strings[0], and
     * the same font is kept for drawing, so measured and painted sizes agree; field initializers
     * run before the constructor body, so measure can rely on them.
     */
    private FontMetrics metrics = new JLabel().getFontMetrics(
        font = UIManager.getFont(strings[0]));

    private String text;
    private int width;
    private int height;
    private Color color;
    private int rotation;

    /**
     * Create new {@link RotatedTextIcon} instance with the specified parameters
     * 
     * @param text
     *            text to draw
     * @param color
     *            a {@link Color} instance
     * @param position
     *            rotation value in quarter turns, from 0 to 3; checked
     *            only when assertions are enabled
     */
    public RotatedTextIcon(String text, Color color, int position)
    {
        this.text = text;

        // Checked only with assertions enabled; for any other value measure leaves width and
        // height at 0, and paintIcon throws IllegalStateException from its default branch.
        assert (position >= 0 && position <= 3) :
            strings[1];

        this.color = color;
        this.rotation = position;
        measure();
    }

    private void measure()
    {
        int stringWidth = SwingUtilities.computeStringWidth(
            metrics, text);
        int stringHeight = metrics.getHeight();

        // Example: a string 60 pixels wide and 16 high gives a 60x16 icon for rotation 0 or 2 and
        // a 16x60 icon for rotation 1 or 3.
        switch (rotation)
        {
            case 0:
            case 2:
                height = stringHeight;
                width = stringWidth;
                
	            if (ErrorDialogs.debugFlag == 0)
	            {
	            	break;
	            }

            case 1:
            case 3:
                height = stringWidth;
                width = stringHeight;
        }
    }

    /**
     * @see javax.swing.Icon#paintIcon(java.awt.Component, java.awt.Graphics,
     *      int, int)
     */
    public void paintIcon(
        Component c, Graphics g, int x, int y)
    {
 	    int debug0 = ErrorDialogs.debugFlag;       
        

        Graphics2D g2d = (Graphics2D) g;

        // Saved so the Graphics goes back to the caller unchanged; the restore steps at the end
        // undo the font, the color, and the combined translation and rotation.
        Font oldFont = g.getFont();
        Color oldColor = g.getColor();
        AffineTransform oldTx = g2d.getTransform();

        GraphicsUtils.applyRenderingHints(g2d);

        g.setFont(font);
        g.setColor(color);

        // Each translation puts the origin at the icon corner that becomes the text's top-left
        // after rotating. For rotation 1 with x=10 and a 16-pixel-wide icon, the origin moves to
        // x=26, and the quarter turn makes the text fill x 10 to 26, reading downward.
        switch (rotation)
        {
            case 0:
                g2d.translate(x, y);
    	        if (debug0 == 0)
    	        {
    	        	break;
    	        }
                
            case 1:
                g2d.translate(x + getIconWidth(), y);
    	        if (debug0 == 0)
    	        {
    	        	break;
    	        }
                
            // Half turn: the origin goes to the bottom-right corner, so the upside-down text fills
            // the box leftward and upward.
            case 2:
                g2d.translate(x + getIconWidth(), y + getIconHeight());
    	        if (debug0 == 0)
    	        {
    	        	break;
    	        }
                
            // Three-quarter turn: the origin goes to the bottom-left corner, and the text reads
            // upward with its top toward the left edge.
            case 3:
                g2d.translate(x, y + getIconHeight());
    	        if (debug0 == 0)
    	        {
    	        	break;
    	        }
    	        
            default:
                throw new IllegalStateException(
                    strings[2]);
        }

        // Rotation 0 needs no turn; otherwise the angle is the rotation count times 90 degrees.
        if (rotation > 0)
        {
            g2d.rotate((Math.PI / 2) * rotation);
        }

        // A baseline at leading plus ascent puts the top of the line box at local y 0, which the
        // translation above aligned with the icon's edge.
        g.drawString(text, 0, metrics.getLeading() + metrics.getAscent());

        g.setFont(oldFont);
        g.setColor(oldColor);
        g2d.setTransform(oldTx);
    }

    /**
     * @see javax.swing.Icon#getIconWidth()
     */
    public int getIconWidth()
    {
        return width;
    }

    /**
     * @see javax.swing.Icon#getIconHeight()
     */
    public int getIconHeight()
    {
        return height;
    }

    
    /**
     * Declarations of obfuscated string constants.
     */
    private static String strings[] =
        new String[] { decode(toChars("")),
            decode(toChars("")),
            decode(toChars("")), };

    /**
     * Returns obfuscated string value as an array of characters.
     * 
     * @param a
     *            original <code>String</code>
     * @return an array of characters retrieved from the
     *         original <code>String</code>
     */
    private static char[] toChars(String a)
    {
        char[] chars = a.toCharArray();
        if (chars.length ==  1)
        {
            chars[0] = (char) (chars[0] ^ 33);
        }

        return chars;
    }

    /**
     * Decodes obfuscated string value given as an array of characters.
     * 
     * @param chars
     *            - original characters
     * @return the decoded <code>String</code>
     */
    private static String decode(char[] chars)
    {
        int len = chars.length;
        for (int i = 0; i < len; i++)
        {
            if (i % 5 == 0)
            {
                chars[i] = (char) (chars[i] ^ 88);
            }
            else if (i % 5 == 1)
            {
                chars[i] = (char) (chars[i] ^ 28);
            }
            else if (i % 5 == 2)
            {
                chars[i] = (char) (chars[i] ^ 31);
            }
            else if (i % 5 == 3)
            {
                chars[i] = (char) (chars[i] ^ 49);
            }
            else
            {
                chars[i] = (char) (chars[i] ^ 33);
            }
        }

        return new String(chars).intern();
    }
}
