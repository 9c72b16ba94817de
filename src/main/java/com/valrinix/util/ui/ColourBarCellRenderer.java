package com.valrinix.util.ui;

import java.awt.Component;

import javax.swing.JList;
import javax.swing.ListCellRenderer;

/**
 * Renders each colour bar as a ramp image; unselected entries after the
 * first are shaded.
 */

class ColourBarCellRenderer implements ListCellRenderer  {

	ColourBarCellRenderer(  ) {
		super(  );
		}

	@Override
	public Component getListCellRendererComponent( JList list, Object value, int index, boolean isSelected, boolean cellHasFocus ) {
		GradientPalette colourBar = (GradientPalette)value;

		if ( !isSelected && index > 0 ) {
			colourBar  = colourBar.shaded( 0.5f );
			}

		Component     comp  = ImageUtils.scaledImagePanel( PanelFactory.createRampImage( colourBar.getColorModel(  ) ) );

		return comp;
		}
	}
