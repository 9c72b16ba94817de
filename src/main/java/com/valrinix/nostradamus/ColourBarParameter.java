/*
 * Lazily computed colour map for a log-panel series, recomputed through Thunk when any of the
 * given dependencies change. It reads a boolean base setting and the series colour each time it
 * computes.
 */
package com.valrinix.nostradamus;

import com.valrinix.util.ChangeSource;
import com.valrinix.util.Thunk;
import com.valrinix.util.ui.ByteColorMap;
import com.valrinix.util.ui.GradientPalette;
import com.valrinix.util.ui.ColorRange;
import com.valrinix.viz.captaincook.colourbar.ColourBarLibrary;

import java.awt.Color;

class ColourBarParameter extends Thunk
{
   final Thunk baseSetting;
   final ChartSeriesStyle colourSettings;
   final LogPanelBuilder owner;

   ColourBarParameter(LogPanelBuilder owner, ChangeSource[] dependencies, Thunk baseSetting, ChartSeriesStyle colourSettings)
   {
      super(dependencies);
      this.owner = owner;
      this.baseSetting = baseSetting;
      this.colourSettings = colourSettings;
   }

   protected ByteColorMap createColourBar()
   {
      // A true base setting selects the reversed spectrum bar; otherwise a two-stop gradient runs
      // from transparent to the series colour. Both are mapped over the value range 0.0 to 1.0.
      ByteColorMap colourMap = new ColorRange(((Boolean)this.baseSetting.getValue()).booleanValue()? ColourBarLibrary.getSpectrumBarReversed(): new GradientPalette(new Color[]{LogPanelBuilder.getTransparent(), (Color)this.colourSettings.color.getValue()}), 0.0F, 1.0F);
      return colourMap;
   }

   @Override
   protected Object compute()
   {
      return this.createColourBar();
   }
}
