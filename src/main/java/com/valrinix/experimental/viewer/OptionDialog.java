package com.valrinix.experimental.viewer;

import com.valrinix.util.ObservableList;
import com.valrinix.util.ObservableValue;
import com.valrinix.util.Thunk;
import com.valrinix.util.ValueWrapper;
import com.valrinix.util.ui.ErrorDialogs;
import com.valrinix.util.ui.GraphicsUtils;
import com.jgoodies.forms.builder.DefaultFormBuilder;
import com.jgoodies.forms.factories.ButtonBarFactory;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.BorderLayout;
import java.awt.Component;
import java.util.Arrays;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.WindowConstants;

/**
 * Display a list of options in a modal dialog and return the item the user chose.
 */
public class OptionDialog
{
	private final List items;
	private final ObservableValue result = new ObservableValue();
	private final ValueWrapper resultBinding = Thunk.writeEnumBinding(result);
	private boolean confirmed;
	private static String[] strings = new String[]{decodeString(toXorChars("")), decodeString(toXorChars("")),
			decodeString(toXorChars("")), decodeString(toXorChars("")), decodeString(toXorChars(""))};

	/**
	 * Show a dialog if required, otherwise simply return the list item if that is the only choice. If a message is set
	 * for when no options are available, it is shown instead.
	 */
	public static Object show(Component component, ObservableList list, String title, String message, String ifEmpty)
	{
		if (list.size2() == 0 && ifEmpty != null)
		{
			ErrorDialogs.showError(component, ifEmpty);
			return null;
		}
		else if (list.size2() == 1) return list.getElementAt(0);
		// When there are no optional items, or more than one to choose from
		return showList(component, list.getElements(), title, message);
	}

	/**
	 * Show a dialog regardless of how many items the list contains.
	 */
	public static Object showList(Component component, List list, String title, String message)
	{
		return new OptionDialog(list).showDialog(title, message, component);
	}

	public static Object showArray(Component component, String title, String message, Object[] list)
	{
		return new OptionDialog(Arrays.asList(list)).showDialog(title, message, component);
	}
	private OptionDialog(List items)
	{
		this.items = items;
	}

	/**
	 * Show the dialog, then return the relevant item if the user chose it, null otherwise.
	 */
	private Object showDialog(String title, String message, Component component)
	{
		JDialog dlg = new JDialog(GraphicsUtils.getAncestorFrame(component), title, true);
		dlg.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
		dlg.setContentPane(createContent(dlg, message));
		dlg.setLocationRelativeTo(component);
		dlg.pack();
		dlg.setVisible(true);
		return confirmed ? result.getValue() : null;
	}

	private JPanel createContent(JDialog dlg1, String message)
	{
		JPanel rotated = new JPanel();
		rotated.setLayout(new BorderLayout());
		rotated.add(createMessagePanel(message), strings[2]);
		rotated.add(createButtonBar(dlg1), strings[3]);
		rotated.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
		return rotated;
	}

	private JPanel createMessagePanel(String message)
	{
		DefaultFormBuilder builder = new DefaultFormBuilder(new FormLayout(strings[4]));
		builder.append(message, FieldFactory.createListView(result, items));
		builder.appendRelatedComponentsGapRow();
		return builder.getPanel();
	}

	private JPanel createButtonBar(JDialog dlg)
	{
		JButton open = new JButton(strings[0]);
		JButton cancel = new JButton(strings[1]);
		FieldFactory.bindEnabled(open, resultBinding);
		open.addActionListener(new CloseDialogListener2(this, dlg));
		cancel.addActionListener(new DialogCloser2(this, dlg));
		return ButtonBarFactory.buildCenteredBar(open, cancel);
	}
	static boolean setConfirmed(OptionDialog dialog, boolean confirmed)
	{
		return dialog.confirmed = confirmed;
	}
	// Decodes the XOR-obfuscated string table
	private static char[] toXorChars(String q) {char[] x = q.toCharArray(); if (x.length == 1) x[0] ^= 92; return x;}
	private static String decodeString(char[] x) {		for (int i = 0, siz = x.length; i < siz; i++)
		x[i] ^= i % 5 == 0 ? 63 : i % 5 == 1 ? 90 : i % 5 == 2 ? 4 : i % 5 == 3 ? 57 : 92;
		return new String(x).intern();}
}
