/*
 * Builds a one-label panel for an export panel and hands it back to that panel for sizing. When
 * run, it picks a tooltip label or a plain JLabel according to the owner's mode. It colours the
 * text red for errors and black otherwise. It then lays the label out with a JGoodies form built
 * from a shared column spec.
 */
package com.valrinix.experimental.viewer;

import com.jgoodies.forms.builder.DefaultFormBuilder;
import com.jgoodies.forms.layout.FormLayout;

import com.valrinix.util.swing.TooltipLabel;

import java.awt.Color;

import javax.swing.JLabel;
import javax.swing.JPanel;

class LabelPanelBuilder implements Runnable {
	/**
	 * Decoded once when the class loads and shared by every run, so all built panels use the same
	 * column layout.
	 */
	private static String columnSpec = decodeString(toXorChars(""));

	@Override
	public void run() {
        JLabel l = VolumeExportPanel.isTooltipMode(owner) ? new TooltipLabel(text) : new JLabel(text);
		l.setForeground(error ? Color.RED : Color.BLACK);
		DefaultFormBuilder builder = new DefaultFormBuilder(new FormLayout(columnSpec));
        builder.append(l, VolumeExportPanel.labelConstraints(owner));
		JPanel p = builder.getPanel();
        // The panel is not returned; the owner gets it only through resizeComponent.
        VolumeExportPanel.resizeComponent(owner, p);
	}

	LabelPanelBuilder(VolumeExportPanel owner, String text, boolean error) {
		this.owner = owner;
		this.text = text;
		this.error = error;
	}

	// Single-character constants carry an extra mask on their only char.
	private static char[] toXorChars(String s) {
		char[] chars = s.toCharArray();
		if (chars.length == 1) {
			chars[0] ^= 0x7e;
		}
		return chars;
	}

	// Removes the rotating XOR mask from an encoded constant.
	private static String decodeString(char[] chars) {
		for (int i = 0; i < chars.length; i++) {
			int key;
			// The key cycles with period five, so position 5 uses the same key as position 0,
			// position 6 the same as position 1, and so on.
			switch (i % 5) {
				case 0:
					key = 37;
					break;
				case 1:
					key = 32;
					break;
				case 2:
					key = 67;
					break;
				case 3:
					key = 25;
					break;
				default:
					key = 126;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	final VolumeExportPanel owner;
	final String text;
	final boolean error;
}
