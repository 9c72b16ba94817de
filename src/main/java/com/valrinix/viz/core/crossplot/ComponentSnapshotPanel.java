/*
 * Shows a still picture of another container in place of its live components. The container is
 * resized to this panel's size, laid out, and printed into an offscreen translucent image, which
 * is then painted here. The image is rebuilt on refresh and on every component event this panel
 * receives, replacing the previous one.
 */
package com.valrinix.viz.core.crossplot;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GraphicsConfiguration;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.Transparency;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.image.BufferedImage;

import javax.swing.JPanel;

public class ComponentSnapshotPanel
    extends JPanel
    implements ComponentListener
{

    /**
     * Images are created compatible with the default screen device so drawing them needs no format
     * conversion.
     */
    static final GraphicsEnvironment graphicsEnvironment =
        GraphicsEnvironment.getLocalGraphicsEnvironment();
    static final GraphicsDevice graphicsDevice =
        graphicsEnvironment.getDefaultScreenDevice();
    static final GraphicsConfiguration graphicsConfig =
        graphicsDevice.getDefaultConfiguration();

    private Container container;
    private BufferedImage image;

    public ComponentSnapshotPanel(final Container container)
    {
        this.container = container;
        setLayout(new BorderLayout());
    }

    private void refreshImage()
    {
        if (image != null) {
            image.flush();
        }

        final int width = getWidth();
        final int height = getHeight();
        // A zero or negative size leaves no image, so paintComponent draws nothing until a later
        // refresh with a positive size.
        if ((width <= 0) || (height <= 0)) {
            image = null;
            return;
        }

        // Sizing and laying out the container first makes its children fill the same area the
        // snapshot will cover.
        container.setSize(width, height);
        container.doLayout();

        image = graphicsConfig.createCompatibleImage(
                getWidth(), getHeight(), Transparency.TRANSLUCENT);
        final Graphics2D graphics = image.createGraphics();
        container.print(graphics);

        repaint();
    }

    public void paintComponent(final Graphics g)
    {
        if (image != null) {
            // Drawing uses a copy of the graphics context that is disposed afterwards, so the
            // caller's context is left unchanged.
            final Graphics2D g2 = (Graphics2D)g.create();
            try {
                g2.drawImage(image, 0, 0, null);
            } finally {
                if (g2 != null) {
                    g2.dispose();
                }
            }
        }
    }

    public void refresh()
    {
        refreshImage();
    }

    public void componentResized(final ComponentEvent e)
    {
        refreshImage();
    }

    public void componentMoved(final ComponentEvent e)
    {
        refreshImage();
    }

    public void componentShown(final ComponentEvent e)
    {
        refreshImage();
    }

    public void componentHidden(final ComponentEvent e)
    {
        refreshImage();
    }
}
