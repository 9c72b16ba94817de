/*
 * Paints the owning scroll grid view's content within the current clip. The preferred size is the
 * model's primary pixel width by its secondary pixel height. At FINER log level, each paint logs
 * the clip bounds before painting and the elapsed milliseconds afterwards, using format strings
 * from the static labels array.
 */
package com.valrinix.experimental.viewer;

import com.valrinix.util.ui.GraphicsUtils;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.util.logging.Level;

import javax.swing.JComponent;

class ViewCanvas extends JComponent
{
	final ScrollGridView owner;
	private static String[] labels =
		{
			decodeString(toXorChars("")),
			decodeString(toXorChars(""))
		};

	ViewCanvas(ScrollGridView owner)
	{
		this.owner = owner;
	}

	@Override
	protected void paintComponent(Graphics g)
	{
		Graphics2D g2 = ((Graphics2D) g);
		Rectangle clipBounds = g2.getClipBounds();

		long startTime = 0;

		// The start time is read only when FINER logging is enabled.
		if (ScrollGridView.getLog().isLoggable(Level.FINER))
		{
			startTime = System.nanoTime();
			String s = String.format(labels[0], clipBounds);
			ScrollGridView.getLog().finer(s);
		}

		// Rendering hints are applied before the content paints so that its drawing uses them.
		GraphicsUtils.applyRenderingHints(g2);
		ScrollGridView.contentOf(owner).paint(g2, clipBounds);

		if (ScrollGridView.getLog().isLoggable(Level.FINER))
		{
			long elapsed = System.nanoTime() - startTime;
			// Dividing nanoseconds by 1,000,000 gives milliseconds; for example, 2,500,000 ns logs
			// as 2.5.
			String s = String.format(labels[1], clipBounds, Float.valueOf(elapsed / 1000000.0F));
			ScrollGridView.getLog().finer(s);
		}
	}

	@Override
	public Dimension getPreferredSize()
	{
		return new Dimension(ScrollGridView.modelOf(owner).getPrimaryPixelWidth(),
			ScrollGridView.modelOf(owner).getSecondaryPixelHeight());
	}

	private static char[] toXorChars(String string)
	{
		char[] chars = string.toCharArray();

		if (chars.length == 1)
		{
			chars[0] ^= 0x7e;
		}

		return chars;
	}
	private static String decodeString(char[] decoded)
	{
		for (int i = 0, l = decoded.length; l > i; i++)
		{
			int mask;

			switch (i % 5)
			{
			case 0: mask = 0x2e; break;
			case 1: mask = 0x20; break;
			case 2: mask = 0x7a; break;
			case 3: mask = 0x73; break;

			default: mask = 0x7e;
			}

			decoded[i] = (char) (decoded[i] ^ mask);
		}

		return new String(decoded).intern();
	}
}
