/*
 * Label whose preferred width is a third of its normal width; height is unchanged.
 */
package com.valrinix.experimental.viewer;

import java.awt.Dimension;

import javax.swing.JLabel;

class ThirdWidthLabel extends JLabel
{
	ThirdWidthLabel(HorizonSelectionDialog owner, String text)
	{
		super(text);
		this.owner = owner;
	}

	final HorizonSelectionDialog owner;

	@Override
	public Dimension getPreferredSize()
	{
		final Dimension result = super.getPreferredSize();
		// Integer division, so a width of 100 becomes 33.
		result.width = result.width / 3;
		return result;
	}
}
