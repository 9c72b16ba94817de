/*
 * Builds a modal dialog in which the user picks one SeismicTraceFile from the owner's horizonsById
 * map and a target path, then exports the picked item to that path. The visible text, the form
 * column layout and the font name all come from strings restored at class load by passing stored
 * values through prepare and then unmask. show assembles the form and the button bar.
 * createComboBox stores the combo model in a field that applySelection later reads, so the form
 * must be built before a selection is applied. applyFrom lets other classes in the package trigger
 * applySelection.
 */
package com.valrinix.experimental;

import com.valrinix.util.ComponentFactory;
import com.valrinix.util.fileio.DefaultOption;
import com.valrinix.util.ui.FileChooserPanel;
import com.jgoodies.forms.builder.DefaultFormBuilder;
import com.jgoodies.forms.factories.ButtonBarFactory;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.BorderLayout;
import java.awt.Font;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;

import javax.swing.BorderFactory;
import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.WindowConstants;

public class SelectionDialog {
	/**
	 * Order matters: members below read these entries by position, for example 4 and 3 for the
	 * chooser and 8 for the dialog title.
	 */
	private static String[] labels = {
		unmask(prepare("")),
		unmask(prepare("")),
		unmask(prepare("")),
		unmask(prepare("")),
		unmask(prepare("")),
		unmask(prepare("")),
		unmask(prepare("")),
		unmask(prepare("")),
		unmask(prepare("")),
		unmask(prepare("")),
		unmask(prepare("")), 
	};
	protected static final Font DISPLAY_FONT = new Font(unmask(prepare("")),Font.PLAIN,12);
	private final AccessProjectLoader owner;
	private ComboBoxModel model;
	/**
	 * Static fields initialise first, so labels is already filled when this instance initialiser
	 * runs.
	 */
	private final FileChooserPanel chooser = DefaultOption.newOption(labels[4], labels[3]);

	public SelectionDialog(AccessProjectLoader owner) {
		this.owner = owner;
	}

	public void show() {
		// A null owner frame is accepted by JDialog; because the dialog is modal, setVisible(true)
		// below blocks the caller until the dialog is closed.
		JDialog frame = new JDialog((JFrame) null, labels[8], true/* modal? */);

		JPanel panel = new JPanel(new BorderLayout());
		panel.add(createForm());
		// The second argument is the BorderLayout constraint, taken from labels rather than from a
		// BorderLayout constant.
		panel.add(createButtonBar(frame), labels[7]);
		panel.setBorder(BorderFactory.createEmptyBorder(4, 4, 4, 4));
		frame.setContentPane(panel);
		frame.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
		frame.pack();
		frame.setVisible(true);
	}

	private JPanel createButtonBar(JDialog frame) {
		JButton okButton = new JButton(labels[6]);
		okButton.addActionListener(new ActionHandler(this));
		JButton exitButton = new JButton(labels[5]);
		exitButton.addActionListener(new ExitActionListener(this));
		return ButtonBarFactory.buildCenteredBar(okButton, exitButton);
	}

	private JPanel createForm() {
		// The FormLayout column specification also comes from labels; the span of 5 used when
		// appending rows must fit within it.
		DefaultFormBuilder builder = new DefaultFormBuilder(
			new FormLayout(labels[1]));
		builder.appendRelatedComponentsGapRow();
		builder.nextLine();
		appendRow(builder, labels[2], createComboBox());
		builder.appendSeparator();
		builder.append(labels[0],chooser,5);
		return builder.getPanel();
	}

	private void applySelection() {
		/* Get the chosen item from the selection */
		SeismicTraceFile h = (SeismicTraceFile)model.getSelectedItem();
		String path = chooser.getSelectedPath();
		System.out.println(labels[10]+h+labels[9]+path);
		/* Export it to the chosen path */
		h.exportTo(path);
	}
	
	private void appendRow(DefaultFormBuilder builder, String label, JComponent c) {
		builder.append(label, c, 5);
	}


	private JComboBox createComboBox() {
		// Any nonzero singleRowMode ends the loop after the first entry, so the combo then offers
		// a single item.
		int abort = AccessProjectLoader.singleRowMode;
		List<SeismicTraceFile> lst = new ArrayList<SeismicTraceFile>();
		for (int id : (Set<Integer>) owner.horizonsById.keySet()) {
			lst.add((SeismicTraceFile) owner.horizonsById.get(id));
			if (abort != 0) {
				break;
			}
		}
		SeismicTraceFile[] items = lst.toArray(new SeismicTraceFile[0]);
		// Sorting uses natural ordering, so with two or more items SeismicTraceFile must be
		// Comparable or this throws ClassCastException.
		Arrays.sort(items);
		model = new DefaultComboBoxModel(items);
		return buildComboBox(model);
	}

	private JComboBox buildComboBox(ComboBoxModel model) {
		JComboBox combo = ComponentFactory.createSizedComboBox(model, 50);
		combo.setFont(DISPLAY_FONT);
		return combo;
	}
	
	static void applyFrom(SelectionDialog dialog) {
		dialog.applySelection();
	}

	// First step of restoring a string stored in masked form.
	private static char[] prepare(String s) {
		char[] chars = s.toCharArray();
		// Only a one-character string gets this extra xor before the keyed pass; empty and longer
		// strings pass through unchanged.
		if (chars.length == 1) {
			chars[0] ^= 0x20;
		}
		return chars;
	}

	// Second step: xors each char with a repeating five-value key.
	private static String unmask(char[] chars) {
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
				case 0:
					key = 34;
					break;
				case 1:
					key = 93;
					break;
				case 2:
					key = 25;
					break;
				case 3:
					key = 64;
					break;
				default:
					key = 32;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		// Interning returns the pooled instance, so equal restored strings share one object.
		return new String(chars).intern();
	}
}
