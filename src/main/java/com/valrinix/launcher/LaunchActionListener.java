/*
 * Routes each action event from the launcher window to that window's LaunchController, fetched
 * anew on every event and told to launch; the event's details are ignored.
 */
package com.valrinix.launcher;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class LaunchActionListener implements ActionListener {

	LaunchActionListener(LauncherWindow startFrame) {
		frame = startFrame;
	}

	final LauncherWindow frame;

	public void actionPerformed(ActionEvent e) {
		
		LaunchController controller = LauncherWindow.getController(frame);
		
		controller.launch();


	}	

}
