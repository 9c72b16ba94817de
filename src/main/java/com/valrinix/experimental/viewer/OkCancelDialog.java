/*
 * Shows caller content in a modal dialog with a centred confirm and cancel bar, and reports
 * whether the user confirmed. showModal makes a fresh instance, and showDialog then blocks in
 * setVisible until the dialog closes. The flag starts false and changes only through setConfirmed,
 * which the button listeners can reach because they receive this instance. The confirm button's
 * enabled state follows the given ValueWrapper; the shorter overload passes a constant true.
 */
package com.valrinix.experimental.viewer;

import com.valrinix.util.ConstantProperty;
import com.valrinix.util.ValueWrapper;
import com.valrinix.util.ui.GraphicsUtils;
import com.jgoodies.forms.factories.ButtonBarFactory;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.WindowConstants;

public class OkCancelDialog {
	private final ValueWrapper context;
	/**
	 * A dialog closed without setConfirmed being called returns false.
	 */
	private boolean confirmed;

	public static boolean showModal(Component owner, Component displayComponent,
			String title) {
		return showModal(owner, displayComponent, title, ConstantProperty.unnamed(true));
	}

	public static boolean showModal(Component owner, Component displayComponent,
			String title, ValueWrapper context) {
		// A new instance per call keeps one dialog's answer from carrying into the next.
		OkCancelDialog dialog = new OkCancelDialog(context);
		return dialog.showDialog(title, owner, displayComponent);
	}

	private OkCancelDialog(ValueWrapper context) {
		this.context = context;
	}

	private boolean showDialog(String title, Component owner,
			Component contentComponent) {
		JDialog dialog = new JDialog(GraphicsUtils.getAncestorFrame(owner), title, true);
		
		dialog.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
		dialog.setContentPane(createContentPane(dialog, contentComponent));
		dialog.setLocationRelativeTo(owner);
		dialog.pack();
		// The dialog is modal, so setVisible returns only after it is hidden, which is why
		// confirmed can be read right after.
		dialog.setVisible(true);

		return confirmed;
	}

	private JPanel createContentPane(JDialog dialog, Component contentComponent) {
		JPanel panel = new JPanel();
		panel.setLayout(new BorderLayout());
		panel.add(contentComponent, strings[0]);
		panel.add(createButtonBar(dialog), strings[1]);
		panel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
		return panel;
	}

	private JPanel createButtonBar(JDialog dialog) {
		JButton confirmButton = new JButton(strings[3]);
		JButton cancelButton = new JButton(strings[2]);
		// The confirm button is enabled only while context holds true; the cancel button is left
		// unbound.
		com.valrinix.util.ComponentFactory.bindEnabled((JComponent) confirmButton, context);
		confirmButton.addActionListener(new DialogCloseListener(this, dialog));

		cancelButton.addActionListener(new CloseDialogListener(this, dialog));

		JPanel buttonBar = ButtonBarFactory.buildCenteredBar(confirmButton,
				cancelButton);
		buttonBar.setBorder(BorderFactory.createEmptyBorder(5, 0, 0, 0));
		return buttonBar;
	}

	static boolean setConfirmed(OkCancelDialog outer, boolean confirmed) {
		// Returns the value just assigned.
		final boolean ret = outer.confirmed = confirmed;
		return ret;
	}

	private static String[] strings = { decode(toChars("")),
			decode(toChars("")),
			decode(toChars("")), decode(toChars("")) };

	private static char[] toChars(String value) {
		final char[] c = value.toCharArray();
		if (c.length == 1)
			c[0] ^= 0x79;
		return c;
	}

	// XOR each character with a five-value repeating key
	private static String decode(char[] array) {
		final int n = array.length;
		for (int i = 0; i < n; i++) {
			array[i] ^= (i % 5 == 0 ? 30 : (i % 5 == 1 ? 15
					: (i % 5 == 2 ? 110 : (i % 5 == 3 ? 4 : 121))));
		}
		return new String(array).intern();
	}

}
