/*
 * Shows the chart panel in a frame with one button and counts the chart's max-scale events in the
 * caller's array. run installs a ProgressCounterListener bound to this harness as the chart
 * component's shared listener and registers it on the panel. Each max-scale event then increments
 * counters[10].
 */
package com.valrinix.earth.curve.ui;

import com.valrinix.util.ui.ToolAction;

import java.awt.BorderLayout;

import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JFrame;

/**
 * Opens a frame showing the chart panel and a button, and counts the events
 * received by the chart in the given counters.
 */
final class BenchmarkHarness implements Runnable {

	final CurveChartComponent chartPanel;
	/**
	 * The array is kept as given, so the caller sees the listener's increments; it needs at least
	 * 11 entries.
	 */
	final long[] counters;

	BenchmarkHarness(long[] counters, CurveChartComponent panel) {
		this.counters = counters;
		this.chartPanel = panel;
	}

	@Override
	public void run() {
		CurveChartComponent.setSharedListener(new ProgressCounterListener(this));
		// The listener is read back after it is set, so the panel registers the instance that
		// points at this harness.
		this.chartPanel.addEventListener(CurveChartComponent
				.getSharedListener());
		JFrame mainFrame = new JFrame();
		mainFrame.setLayout(new BorderLayout());
		mainFrame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		mainFrame.add(this.chartPanel);
		Action vizuAction = ToolAction.createAction(this.labels[_1],
				this.labels[_1], new BenchmarkAction(this));

		// The second label is the BorderLayout position for the button. The panel goes to the
		// default center.
		mainFrame.add(new JButton(vizuAction), this.labels[_2]);
		mainFrame.pack();
		mainFrame.setVisible(true);
	}

	private static String[] labels =

	new String[] { decodeString(decodeChars("")),
			decodeString(decodeChars("")) };

	private static int _1 = 0;

	private static int _2 = 1;

	private static char[] decodeChars(String arg) {
		char[] carr = arg.toCharArray();
		if (carr.length == 1) {
			carr[0] ^= 0x7d;
		}
		return carr;
	}

	/**
	 * Each char is XORed with a key chosen by its index modulo 5. For example, indexes 0 and 5 use
	 * 0x67, and index 4 uses 0x7d.
	 */
	private static String decodeString(char[] s) {
		int i = 0;
		for (int ls = s.length; i < ls; i++) {
			switch (i % 5) {
			default:
				s[i] ^= 0x7d;
				break;
			case 0:
				s[i] ^= 0x67;
				break;
			case 1:
				s[i] ^= 0x06;
				break;
			case 2:
				s[i] ^= 0x33;
				break;
			case 3:
				s[i] ^= 0x01;
				break;
			}
		}
		return new String(s).intern();
	}

}
