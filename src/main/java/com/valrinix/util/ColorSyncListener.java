/*
 * Change listener that copies the colour held by the swatch's colorValue back onto the swatch
 * whenever that value fires a change.
 */
package com.valrinix.util;

import java.awt.Color;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class ColorSyncListener implements ChangeListener {
	final ColorSwatch source;

	ColorSyncListener(ColorSwatch source) {
		this.source = source;
	}

	public void stateChanged(ChangeEvent e) {
		source.setColor((Color) source.colorValue.getValue());
	}
}
