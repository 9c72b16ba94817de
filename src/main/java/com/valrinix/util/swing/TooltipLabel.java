package com.valrinix.util.swing;

import java.awt.event.MouseEvent;

import javax.swing.JLabel;

/**
 * A label that, without a tooltip of its own, shows its full text as tooltip
 * while the text is cut short by the label's width.
 */
public class TooltipLabel extends JLabel {

	public TooltipLabel() {
		this("");
	}

	public TooltipLabel(String text) {
		super(text);
		// register with the tooltip manager
		setToolTipText(null);
		// Registered explicitly because the tooltip text is null. The manager would not ask for a
		// tip otherwise, and getToolTipText(MouseEvent) would never be called.
		javax.swing.ToolTipManager.sharedInstance().registerComponent(this);
	}

	@Override
	public String getToolTipText(MouseEvent event) {
		String tip = super.getToolTipText(event);
		// An explicitly set tooltip takes precedence over the cut-off text.
		if (tip != null)
			return tip;
		String text = getText();
		if (text == null || text.isEmpty())
			return null;
		// The preferred width exceeding the actual width means the text is cut. For example, text
		// needing 120 px in an 80 px label gives the tip, while in a 150 px label it gives none.
		return getPreferredSize().width > getWidth() ? text : null;
	}
}
