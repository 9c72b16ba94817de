/*
 * Shows an AbstractRulerView inside a viewport and paints a text caption over it, taking the text
 * from the view's transform value. The constructor links the view back to this viewport, installs
 * it as the viewed component, and registers a repaint listener first on the model group, so
 * changes to the model redraw the caption. In paint, Swing draws the view first. A subclass then
 * draws its overlay shape through paintOverlay, and last the caption is drawn over a strip cleared
 * to the ruler background color.
 */
package com.valrinix.experimental.viewer;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.JViewport;
import javax.swing.event.ChangeListener;

import com.valrinix.util.ui.GraphicsUtils;

public abstract class AbstractOverlayViewport extends JViewport
{

    /**
     * Bold (style 1), 16-point font whose name is built once at class load by the two helpers
     * below.
     */
    public static final Font defaultFont = new Font(decodeString(toCharArrayDecoded("")), 1, 16);

    /**
     * Dark grey at alpha 128, so the overlay shape drawn with it lets the view show through.
     */
    public final static Color overlayColor = new Color(64, 64, 64, 128);
    public final AbstractRulerView graph;

    protected final ViewportHost scrollHelper;
    /**
     * Registered with addChangeListenerFirst in the constructor, so it is called before listeners
     * added earlier with the plain method.
     */
    private ChangeListener changeListener = new RepaintListener(this);

    public AbstractOverlayViewport(final AbstractRulerView graph, final ViewportHost positionable)
    {

        this.graph = graph;
        this.scrollHelper = positionable;
        graph.overlayViewport = this;
        setView(graph);
        graph.getModel().group.addChangeListenerFirst(changeListener);
    }


    @Override
    public void paint(final Graphics g)
    {

        super.paint(g);
        final String overlay = (String) graph.transform.getValue();
        // The check comes after super.paint, so the view is still drawn when there is no caption
        // or the view is disabled.
        if (overlay == null || overlay.length() == 0 || !graph.isEnabled()) {
            return;
        }
        // A copy is used so font, color and background changes stay off the caller's Graphics; it
        // is disposed at the end.
        final Graphics2D mainFrame = (Graphics2D) g.create();
        GraphicsUtils.applyRenderingHints(mainFrame);
        mainFrame.setFont(defaultFont);
        mainFrame.setColor(overlayColor);
        paintOverlay(mainFrame, overlay);
        final FontMetrics fm = mainFrame.getFontMetrics(defaultFont);
        int strLen = fm.stringWidth(overlay);
        mainFrame.setBackground(AbstractRulerView.BACKGROUND_COLOR);
        // Clears a strip as wide as the text and as tall as its ascent, reaching up from the
        // baseline at y = 0. For example, ascent 15 and width 80 give the rectangle (0, -15, 80,
        // 15).
        mainFrame.clearRect(0, -fm.getAscent(), strLen, fm.getAscent());
        mainFrame.drawString(overlay, 0, 0);
        mainFrame.dispose();
    }


    protected abstract void paintOverlay(Graphics2D g, String overlay);

    protected abstract int overlayHeight();


    private static char[] toCharArrayDecoded(String value)
    {

        final char[] charArray = value.toCharArray();
        // Only a one-character string has its single char XORed with 0x29 here; longer strings
        // pass through unchanged.
        if (charArray.length > 0) charArray[0] = (char) (charArray.length < 2 ? charArray[0] ^ 0x29 : charArray[0]);
        return charArray;
    }


    private static String decodeString(char[] textChars)
    {

        int limit = textChars.length;
        for (int i = 0; limit > i; i++) {
            final char[] chars = textChars;
            final int i1 = i;
            // Each char is XORed in place with one of five keys chosen by i % 5, and the result is
            // interned.
            chars[i1] = (char) (chars[i1] ^ (i % 5 != 0 ? i % 5 != 1 ? i % 5 != 2 ? i % 5 != 3 ? 41 : 41 : 76 : 5 : 100));
        }
        return new String(textChars).intern();
    }


}
