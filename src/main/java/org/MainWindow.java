package org;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.RepaintManager;
import javax.swing.SwingUtilities;

/**
 * A window with one button, watched by the CustomRepaintManager that reports Swing calls made outside the
 * event dispatch thread.
 */
public class MainWindow {

	private static JButton button;

	static void setButton(JButton newButton) {
		button = newButton;
	}

	static JButton getButton() {
		return button;
	}

	static void createAndShowGui() {
		RepaintManager.setCurrentManager(new CustomRepaintManager());
		JFrame frame = new JFrame(MainWindow.class.getSimpleName());
		frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		if (button == null) {
			button = new JButton();
		}
		frame.getContentPane().add(button);
		frame.pack();
		frame.setVisible(true);
	}

	public static void main(String[] args) throws Exception {
		SwingUtilities.invokeAndWait(new ButtonDemoTask());
		SwingUtilities.invokeAndWait(new StartupTask());
	}
}
