package com.valrinix.experimental.viewer.model;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.JPanel;

/**
 * Steps the pattern shown by {@link Style}'s demo through the sample styles with the arrow keys.
 */
final class ArrowKeyNavigator extends KeyAdapter {

	private final JPanel pane;

	ArrowKeyNavigator(JPanel pane) {
		this.pane = pane;
	}

	@Override
	public void keyPressed(KeyEvent e) {
		int step;
		switch (e.getKeyCode()) {
		case KeyEvent.VK_RIGHT:
		case KeyEvent.VK_DOWN:
			step = 1;
			break;
		case KeyEvent.VK_LEFT:
		case KeyEvent.VK_UP:
			step = -1;
			break;
		default:
			return;
		}
		SampleStyle[] styles = SampleStyle.values();
		// Adding the length keeps the index from going negative: with 4 styles, stepping back from
		// 0 gives (0 − 1 + 4) % 4 = 3.
		Style.defaultPattern = styles[(Style.defaultPattern.ordinal() + step + styles.length) % styles.length];
		// The pane reads the new pattern only when it is repainted.
		pane.repaint();
	}
}
