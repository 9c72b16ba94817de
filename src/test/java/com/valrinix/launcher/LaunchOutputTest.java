package com.valrinix.launcher;

import static org.junit.Assert.assertTrue;

import java.lang.reflect.Constructor;

import javax.swing.JTextPane;

import org.junit.Test;

/**
 * A launch runs the program's command and shows its output in the tab's text pane, wired as LaunchController.launch
 * wires it. (The model is made without its settings: LauncherModel.getInstance stops on hidden, empty names.)
 */
public class LaunchOutputTest {

	@Test
	public void theLaunchedProgramsOutputReachesItsTextPane() throws Exception {
		Constructor<LauncherModel> make = LauncherModel.class.getDeclaredConstructor();
		make.setAccessible(true);
		LaunchController controller = new LaunchController(null, make.newInstance());
		JTextPane pane = new JTextPane();
		Thread t = new LauncherThread(controller, new String[] { "sh", "-c", "echo launched-out; echo launched-err >&2" },
				new OutputRedirector(controller, pane));
		t.start();
		t.join(10000);
		long end = System.currentTimeMillis() + 10000;
		while (!(pane.getText().contains("launched-out") && pane.getText().contains("launched-err"))
				&& System.currentTimeMillis() < end)
			Thread.sleep(50);
		assertTrue(pane.getText(), pane.getText().contains("launched-out") && pane.getText().contains("launched-err"));
	}
}
