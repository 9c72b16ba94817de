/*
 * Draws a list of name/value pairs as one line of styled text on a label and repaints it when the
 * watched property changes. The property must hold a P2 of two parallel lists, names first and
 * values second. paintComponent joins them into one string and builds an AttributedString from it.
 * A second pass over the same lists finds the character range of each name and gives that range
 * the base font and the highlight colour. The text descent is measured on the first paint and kept
 * for later paints.
 */
package com.valrinix.experimental.viewer;

import com.valrinix.util.ValueWrapper;

import fj.P2;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.font.TextAttribute;
import java.text.AttributedString;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.event.ChangeListener;

/**
 * Formats and prints name/value pairs
 */
@SuppressWarnings("unchecked")
public final class AnnotatedLabel extends JLabel
{
	/**
	 * Separators appended after each value: entry 1 follows a non-null value and entry 0 stands in
	 * for a null value.
	 */
	private static String[] strings = new String[] {
			xorDecode(toXorChars("")), xorDecode(toXorChars(""))};
	protected final ValueWrapper property;
	protected Color highlight;
	protected Font baseFont;
	/**
	 * -1 means the descent has not been measured yet; paintComponent measures it once and keeps
	 * it.
	 */
	protected int descent = -1;
	/**
	 * Attached to the property in the constructor, so it receives each change of the pair.
	 */
	protected ChangeListener changeListener = new ViewRepaintListener(this);

	public AnnotatedLabel(HoverInfoProvider provider, ValueWrapper property, Font baseFont, Color highlight, Font font, Color color)
	{
		this.owner=provider;
		this.property = property;
		this.highlight = highlight;
		this.baseFont = baseFont;

		if (color != null)
			setForeground(color);
		if (font != null)
			setFont(font);

		// A single space gives the label one line of font height for its normal sizing, while the
		// real content is drawn by paintComponent.
		setText(" ");
		property.addChangeListener(changeListener);
	}

	@Override
	protected void paintComponent(Graphics g)
	{
		int debugFlag = ProductPanel.debugFlag;
		super.paintComponent(g);

		// Sets the anti-aliasing hint on a copy, so the Graphics passed in keeps its own settings.
		Graphics2D g2 = (Graphics2D) g.create();
			g2.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);

		Font baseFont = this.baseFont == null ? getFont() : this.baseFont;
		Font font = getFont();
		P2 pair = (P2) property.getValue();

		// With no pair, or either list null below, only the normal label painting happens.
		if (pair == null) return;

		List names = (List) pair._1();
		List values = (List) pair._2();

		if (names == null || values == null) return;

		StringBuilder sb = new StringBuilder();

		// Builds the text as name, space, value and separator for each index; names and values
		// must be the same length.
		for (int i = 0; i < names.size(); i++)
		{
			String text = (String) names.get(i);
			Object value = values.get(i);
			sb.append(text);
			sb.append(' ');
			
			if (value != null)
			{
				sb.append(values.get(i).toString());
				sb.append(strings[1]);
				if (debugFlag != 0) sb.append(strings[0]);
			}
			else sb.append(strings[0]);

			if (debugFlag != 0) break;
		}

		AttributedString as = new AttributedString(sb.toString());
		as.addAttribute(TextAttribute.FONT, font);
		as.addAttribute(TextAttribute.FOREGROUND, getForeground());

		int p = 0;
		// p is the start of each entry in the joined text. For example, name "depth" and value 12
		// style [0,6), then p becomes 0+5+1+2+3 = 11.
		for (int i = 0; i < names.size(); i++)
		{
			String text = (String) names.get(i);
			String value = values.get(i) == null ? "" :values.get(i).toString();

			if (baseFont != font)
				as.addAttribute(TextAttribute.FONT, baseFont, p, p + text.length() + 1);
			if (highlight != null)
				as.addAttribute(TextAttribute.FOREGROUND, highlight, p, p + text.length() + 1);

			// The step assumes each entry takes the name, a space, the value and three more
			// characters.
			p += text.length() + 1 + value.length() + 3;

			if (debugFlag != 0) break;
		}

		// Measured only once, from the base font, so later font changes keep the first descent.
		if (descent == -1)
			descent = (int) Math.ceil(baseFont.getLineMetrics("", g2.getFontRenderContext()).getDescent()) + 1;

		// Draws at x=5 with the baseline set one descent above the bottom edge.
		g2.drawString(as.getIterator(), 5, getBounds().height - descent);

	}

	private static char[] toXorChars(String s) {char[] chars=s.toCharArray(); if (chars.length == 1) {
		chars[0]^= 30;}return chars;
	}
	private static String xorDecode(char[] arr) {for (int i = 0, l = arr.length; i < l; i++) {
		char ech = arr[i]; switch (i % 5) {case 0: ech ^= 98;break;case 1: ech ^= 103;
			break;case 2: ech ^= 122;break;case 3: ech ^= 116;break;default: ech ^= 30;break;}
		arr[i] = ech;
	}return new String(arr).intern();}
	final private HoverInfoProvider owner;
}
