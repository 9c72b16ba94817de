/*
 * Pushes the color selected in a ColorPaletteList into that list's source value once the selection
 * stops adjusting, for events raised by a JList.
 */
package com.valrinix.experimental;

import java.awt.Color;

import javax.swing.JList;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class ColorListSelectionListener implements ListSelectionListener 
{
	final ColorPaletteList colorList;

	ColorListSelectionListener(ColorPaletteList list)
	{
		colorList = list;
	}

	@Override
	public void valueChanged(ListSelectionEvent event)
	{
		if(!event.getValueIsAdjusting() && event.getSource() instanceof JList)
		{
			Color selectedColor = (Color)colorList.getSelectedValue();
			// Writing only on a change or a cleared selection avoids renotifying source listeners
			// with the value the source already holds.
			if(selectedColor == null || !selectedColor.equals(colorList.source.getValue()))
			{
				colorList.source.setValueNotify(selectedColor);
			}
		}
	}
	
}
