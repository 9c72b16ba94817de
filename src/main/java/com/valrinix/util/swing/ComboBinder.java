package com.valrinix.util.swing;

import com.valrinix.util.ui.FontSize;

import java.awt.Dimension;
import java.awt.EventQueue;

import javax.swing.ComboBoxModel;
import javax.swing.JComboBox;

/**
 * Binds the width of a combo box to its items: the box is as wide as its
 * widest item, up to a limit, and follows changes of its model.
 */
public final class ComboBinder {

	/** Widest a bound combo box grows. */
	private static final int MAX_WIDTH = 300;

	private ComboBinder() {
	}

	/** Binds the box's size to its items; returns the box. */
	public static <T extends JComboBox> T bind(T box) {
		// Only the width is capped; the height limit is Integer.MAX_VALUE.
		Dimension limit = new Dimension(MAX_WIDTH, Integer.MAX_VALUE);
		updateSize(box, limit);
		// Each bind call adds another listener, so a box bound twice is resized twice for every
		// change.
		box.getModel().addListDataListener(new ComboBoxResizer(box, limit));
		return box;
	}

	public static void configure(JComboBox box) {
		// Same as bind; the box is not returned.
		bind(box);
	}

	public static void install(JComboBox box) {
		bind(box);
	}

	public static void attach(JComboBox box) {
		bind(box);
	}

	/** Gives the box the normal font of the user interface. */
	public static void attachDefaults(JComboBox box) {
		box.setFont(FontSize.NORMAL.getFont());
	}

	public static JComboBox createCombo(ComboBoxModel model) {
		return bind(new JComboBox(model));
	}

	public static JComboBox createComboBox(ComboBoxModel model) {
		return createCombo(model);
	}

	/**
	 * Sizes the box to its widest item, no wider than the limit; again once
	 * the events queued now are done, as the box's own look takes in a change
	 * of its model only after the listeners added later (as ours) have run.
	 */
	public static void updateSize(final JComboBox box, final Dimension limit) {
		resize(box, limit);
		EventQueue.invokeLater(new Runnable() {
			@Override
			public void run() {
				resize(box, limit);
				box.revalidate();
			}
		});
	}

	private static void resize(JComboBox box, Dimension limit) {
		// The preferred size is cleared first so the box computes it from its items again.
		// Otherwise the value set last time would come back, and the box could never widen.
		box.setPreferredSize(null);
		Dimension size = box.getPreferredSize();
		// For example, a natural size of 420×24 becomes 300×24.
		box.setPreferredSize(new Dimension(Math.min(size.width, limit.width), Math.min(size.height, limit.height)));
	}
}
