/*
 * Repaints a chart renderer's series colours from a colour gradient whenever the gradient is
 * enabled or disabled, or gains or loses a point. Every such change runs applyPalette. That method
 * samples the gradient at 128 even steps and gives each step's colour to the matching series in
 * every block of 128.
 */
package com.valrinix.skippy;

import java.awt.Color;

import org.jfree.chart.renderer.xy.XYLineAndShapeRenderer;

import com.valrinix.util.ui.ColourGradient;
import com.valrinix.util.ui.ColourPoint;
import com.valrinix.util.ui.PropertyListener;

class ColorPaletteListener implements PropertyListener
{
    private ColourGradient gradient;
    private XYLineAndShapeRenderer renderer;
    private int seriesCount;

    public ColorPaletteListener (ScatterPlot scatterPlot,
                                 ColourGradient gradient,
                                 XYLineAndShapeRenderer renderer,
                                 int seriesCount)
    {
        this.plot = scatterPlot;
        this.gradient = gradient;
        this.renderer = renderer;
        this.seriesCount = seriesCount;
    }
    @Override
    public void enabledChanged (boolean val)
    {
        applyPalette();
    }
    @Override
    public void added (ColourPoint point)
    {
        applyPalette();
    }
    @Override
    public void removed (ColourPoint point)
    {
        applyPalette();
    }
    private void applyPalette ()
    {
        // 128 gradient steps, repeated for each block of 128 series
        for (int i = 0; i < 128; ++i)
        {
            // i / 127f spans 0.0 at i = 0 to 1.0 at i = 127, so both ends of the gradient are
            // used.
            Color color = gradient.colorAt (i / 127f);
            for (int series = 0; series < seriesCount; ++series)
            {
                // The series index is i + series * 128; for example, step 5 of the second block is
                // series 133.
                renderer.setSeriesPaint (i + series * 128,
                                         color);
            }
        } // next color i
    }
    final ScatterPlot plot;
}
