/*
 * A JLabel painted by a VerticalLabelUI. Every constructor runs through the four-argument one, so
 * each instance gets that UI and centred vertical alignment.
 */
package com.valrinix.util.ui;

import javax.swing.Icon;
import javax.swing.JLabel;

/**
 * Label painted with a VerticalLabelUI.
 */
public class CaptionLabel extends JLabel
{
	public CaptionLabel(String text, Icon icon, int horizontalAlignment)
	{
		this(text, icon, horizontalAlignment, false);
	}

	public CaptionLabel(String text, Icon icon, int horizontalAlignment, boolean alternative)
	{
		super(text, icon, horizontalAlignment);
		// The alternative flag goes straight to VerticalLabelUI, and every shorter constructor
		// passes false.
		setUI(new VerticalLabelUI(alternative));
		setVerticalAlignment(CENTER);
	}

	public CaptionLabel(String text, int horizontalAlignment)
	{
		this(text, null, horizontalAlignment);
	}

	public CaptionLabel(String text)
	{
		this(text, null, LEADING);
	}

	public CaptionLabel(Icon image, int horizontalAlignment)
	{
		this(null, image, horizontalAlignment);
	}

	public CaptionLabel(Icon image)
	{
		this(null, image, CENTER);
	}

	public CaptionLabel()
	{
		this("", null, LEADING);
	}

}
