/*
 * Runnable that, when run, wraps its GradientPalette in a new BarPanel and passes it to
 * PalettePanel.accessSetPaletteView for its owning panel.
 */
package com.valrinix.util.ui;

class PaletteLoader
    implements Runnable
{

    @Override
    public void run()
    {
        PalettePanel.accessSetPaletteView(owner, new BarPanel(palette));
    }

    final GradientPalette palette;
    final PalettePanel owner;

    PaletteLoader(PalettePanel palettepanel, GradientPalette gradientpalette)
    {
        super();
        owner = palettepanel;
        palette = gradientpalette;
    }
}
