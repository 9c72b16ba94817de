/*
 * Resets the palette panel to a two-colour gradient from white to black, then refreshes the panel
 * so the new palette is shown.
 */
package com.valrinix.util.ui;

import java.awt.Color;
import java.awt.event.ActionEvent;

import javax.swing.ImageIcon;

/**
 * Action that puts a white-to-black colour bar back into the palette panel.
 */

class ResetColourBarAction extends ToolAction {

	final PalettePanel owner;

	ResetColourBarAction( final PalettePanel _owner, final String name, final String tooltip, final int code, final ImageIcon icon ) {
		super( name, tooltip, code, icon );
		owner = _owner;
		}

	@Override
	public void actionPerformed( final ActionEvent event ) {
		final Color init[]  = new Color[] { Color.WHITE, Color.BLACK };

		owner.setPalette( new GradientPalette( init ) );

		PalettePanel.accessRefreshPalette( owner );
		}
	}
