/*
 * Paints a palette owner's swatch image stretched over this transparent panel, flipped upside down
 * while the owner reports it is editing.
 */
package com.valrinix.util.ui;

import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.JPanel;

class FlippablePanel extends JPanel {
	final PalettePanel owner;
	/**
	 * Set in the static initializer, which runs before any constructor, so setName always receives
	 * the decoded value.
	 */
	private static String name;

	FlippablePanel(final PalettePanel owner) {
		this.owner = owner;
		setOpaque(false);
		setName(name);
	}

	@Override
	protected void paintComponent(Graphics g) {
		// Drawing happens on a copy so the scale, flip and hints do not leak into the caller's
		// Graphics; the finally block disposes it even if drawing throws.
		Graphics2D g2 = (Graphics2D) g.create();
		try {
			GraphicsUtils.applyRenderingHints(g2);
			float sy = (float) getHeight()
					/ (float) PalettePanel.accessStripRaster().getHeight();
			// The x factor is the panel width itself, so one image column fills the full width;
			// the y factor maps the strip raster height to the panel height, e.g. 512 px over 256
			// rows gives 2.
			g2.scale(getWidth(), sy);
			if (owner.isEditing()) {
				// The translate is in the already-scaled space, so moving by the raster height
				// lands at the panel's bottom edge, and the flip then draws row 0 there.
				g2.translate(0, PalettePanel.accessStripRaster().getHeight());
				g2.scale(1D, -1D);
			}
			g2.drawImage(PalettePanel.accessSwatchImage(owner), null, null);
		} finally {
			g2.dispose();
		}
	}

	static {
		name = unscramble(scrambleChars(""));
	}

	/** First step of decoding an obfuscated string constant. */
	private static char[] scrambleChars(String s) {
		char chars[] = s.toCharArray();
		if (chars.length ==  1) {
			int index = 0;
			chars[index] ^= '2';
		}
		return chars;
	}

	/** Decodes an obfuscated string constant with a repeating XOR key. */
	private static String unscramble(char chars[]) {
		int i = 0;
		for (int j = chars.length; i < j; i++) {
			char c = chars[i];
			int n;
			switch (i % 5) {
			case 0:
				n = 118;
				break;

			case 1:
				n = 69;
				break;

			case 2:
				n = 5;
				break;

			case 3:
				n = 111;
				break;

			default:
				n = 50;
				break;
			}
			chars[i] = (char) (c ^ n);
		}

		return (new String(chars)).intern();
	}
}
