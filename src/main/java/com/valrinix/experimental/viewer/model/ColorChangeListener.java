/*
 * Whenever the owner's source changes, rebuilds the owner's colour bar as a two-stop palette that
 * runs from the source colour made fully transparent to the colour itself.
 */
package com.valrinix.experimental.viewer.model;

import com.valrinix.util.ui.GradientPalette;

import java.awt.Color;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class ColorChangeListener
	implements ChangeListener
{

	ColorChangeListener(RangeAdjustmentModel rangeadjustmentmodel)
	{
		owner = rangeadjustmentmodel;
	}

	@Override
	public void stateChanged(ChangeEvent changeevent)
	{
		Color color = (Color)owner.source.getValue();
		// The first stop keeps the RGB values and sets alpha to 0, so opaque red (255,0,0) fades
		// in from (255,0,0,0).
		owner.setColourBar(new GradientPalette(new Color[] {
			new Color(color.getRed(), color.getGreen(), color.getBlue(), 0), color
		}));
	}

	final RangeAdjustmentModel owner;
}
