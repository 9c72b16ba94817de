/*
 * Draws a faint tiled watermark over a whole frame as its glass pane. paintTiled fills the given
 * bounds with the watermark image at 7% opacity. contains always returns false, so mouse hits are
 * not taken by this pane. install sets the pane on the frame and passes it to bindVisibleAll with
 * pvi.
 */
package com.valrinix.util.ui;

import com.valrinix.util.ComponentFactory;
import com.valrinix.util.ValueWrapper;

import java.awt.AlphaComposite;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.TexturePaint;
import java.awt.image.BufferedImage;

import javax.swing.JComponent;
import javax.swing.JFrame;

public class WatermarkGlassPane extends JComponent {
    private static final float ALPHA = 0.07f;
    /**
     * The tile image is loaded once, when the class initializes.
     */
    private static final BufferedImage tile = ImageUtils.toBufferedImage(IconType.WATERMARK.getImageIcon());
    private static final Rectangle tileBounds = tile.getRaster().getBounds();

    public static void paintTiled(Graphics g, Rectangle bounds) {
        // The composite and paint set here stay on g after the call returns.
        Graphics2D g2d = (Graphics2D) g;
        AlphaComposite ac2 = AlphaComposite.getInstance(AlphaComposite.SRC_OVER, ALPHA);
        g2d.setComposite(ac2);
        g2d.setPaint(new TexturePaint(tile, tileBounds));
        g2d.fill(bounds);
    }

    public boolean contains(int i, int i1) {
        return false;
    }

    protected void paintComponent(Graphics g) {
        Rectangle bounds = getBounds();
        paintTiled(g, bounds);
    }

    public static void install(ValueWrapper pvi, JFrame frame) {
        frame.setGlassPane(new WatermarkGlassPane());
        ComponentFactory.bindVisibleAll(pvi, new Component[]{frame.getGlassPane()});
    }
}
