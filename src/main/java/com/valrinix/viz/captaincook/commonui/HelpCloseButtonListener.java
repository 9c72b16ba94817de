/*
 * Close-button handler for the help window: a click hides and disposes the frame that showFrame
 * built for the given panel.
 */
package com.valrinix.viz.captaincook.commonui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class HelpCloseButtonListener  implements ActionListener {
	
	final HelpViewerPanel helpPanel;
	
	HelpCloseButtonListener(HelpViewerPanel _panel)	{
		helpPanel=_panel;
	}
	
	@Override
	public void actionPerformed(ActionEvent e) {
		HelpViewerPanel.hideFrameOf(helpPanel);
	}
	
	
}
