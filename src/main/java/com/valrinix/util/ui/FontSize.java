package com.valrinix.util.ui;

import java.awt.Font;
import java.awt.font.TextAttribute;
import java.util.Collections;

/**
 * The fonts of the user interface by use: size, style and family.
 */
public enum FontSize {

	TINY(Font.SANS_SERIF, Font.PLAIN, 9),
	SMALL(Font.SANS_SERIF, Font.PLAIN, 10),
	SMALL_DATA(Font.MONOSPACED, Font.PLAIN, 10),
	CAPTION(Font.SANS_SERIF, Font.PLAIN, 11),
	CAPTION_ITALIC(Font.SANS_SERIF, Font.ITALIC, 11),
	NORMAL(Font.SANS_SERIF, Font.PLAIN, 12),
	NORMAL_DATA(Font.MONOSPACED, Font.PLAIN, 12),
	NORMAL_PLUS(Font.SANS_SERIF, Font.PLAIN, 13),
	LARGE(Font.SANS_SERIF, Font.PLAIN, 14),
	HEADING(Font.SANS_SERIF, Font.BOLD, 16),
	TITLE(Font.SANS_SERIF, Font.BOLD, 18);

	private final Font font;

	FontSize(String family, int style, int size) {
		// Each font is created once and shared. The logical families map to a platform font at
		// render time.
		font = new Font(family, style, size);
	}

	public Font getFont() {
		return font;
	}

	/** This font with an underline, as for links. */
	public Font getFontUnderlined() {
		// Derives a new font on every call; the stored font stays without an underline.
		return font.deriveFont(Collections.singletonMap(TextAttribute.UNDERLINE, TextAttribute.UNDERLINE_ON));
	}
}
