/*
 * Fills the whole component with the ruler view's shared background colour. The owner reference is
 * stored but not used when painting.
 */
package com.valrinix.experimental.viewer;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.JComponent;

class BackgroundPanel extends JComponent
{
	final ScrollGridView owner;

	BackgroundPanel(ScrollGridView owner)
	{
		this.owner = owner;
	}

	@Override
	protected void paintComponent(Graphics g)
	{
		Graphics2D g2 = ((Graphics2D) g);
		Color backgroundColor = AbstractRulerView.BACKGROUND_COLOR;
		// clearRect fills with the Graphics2D background colour, so that colour must be set before
		// the clear.
		g2.setBackground(backgroundColor);
		g.clearRect(0, 0, getWidth(), getHeight());
	}
}
