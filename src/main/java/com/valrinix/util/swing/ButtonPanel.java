/*
 * Component holding one button with the given title, placed in the centre of a BorderLayout and
 * capped at 50 by 50 pixels.
 */
package com.valrinix.util.swing;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.JButton;
import javax.swing.JComponent;

class ButtonPanel extends JComponent
{

	ButtonPanel(final String title)
	{
		this.setLayout(new BorderLayout());
		this.add(new JButton(title));
		this.setMaximumSize(new Dimension(50, 50));
	}
}
