/*
 * Window listener that routes the help frame's close box to hideFrame, so the frame is disposed
 * and the panel's frame field is cleared.
 */
package com.valrinix.viz.captaincook.commonui;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class HelpWindowCloser extends WindowAdapter {
	
	final HelpViewerPanel helpPanel;
	
	HelpWindowCloser(HelpViewerPanel _panel)	{
		helpPanel=_panel;
	}
	
	@Override
	public void windowClosing(WindowEvent e) {
		HelpViewerPanel.hideFrameOf(helpPanel);
	}
	
}
