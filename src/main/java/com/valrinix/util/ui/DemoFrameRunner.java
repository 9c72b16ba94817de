/*
 * Builds and shows a window whose whole content is a palette panel for a red, white and blue
 * gradient; closing the window disposes only this frame.
 */
package com.valrinix.util.ui;

import com.valrinix.util.math.Range2;

import java.awt.Color;

import javax.swing.JFrame;
import javax.swing.WindowConstants;

import org.jscience.physics.quantities.Length;
import org.jscience.physics.quantities.Quantity;
import org.jscience.physics.units.NonSI;

/**
 * Shows a demo frame with a palette panel.
 *
 */
final class DemoFrameRunner implements Runnable {
    @Override
    public void run() {
        JFrame frame = new JFrame();
        frame.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);

        // The length range from zero to 200 astronomical units is passed to the palette panel with
        // the gradient.
        final Range2 range = new Range2(Length.ZERO, Quantity.valueOf(200d, NonSI.ASTRONOMICAL_UNIT));
        frame.setContentPane(new PalettePanel(new GradientPalette(new Color[] { Color.red, Color.white, Color.blue }),
                range));
        frame.pack();
        frame.setVisible(true);
    }
}
