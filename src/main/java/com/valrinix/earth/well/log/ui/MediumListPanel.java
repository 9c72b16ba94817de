/*
 * Shows a list of media as a scrolling form, one row per medium with a name label and pressure and
 * density fields, and turns the rows back into Medium objects. setMediums replaces the rows and
 * calls rebuild, which swaps in a new scroll pane built by createItemsPanel from the current rows,
 * while getMediums asks each row to create its medium. The items list is shared by these methods
 * and handed to package code through getItems and rebuildPanel, so code that edits the list must
 * call rebuildPanel to show the change. When FilterRowsPanel.testMode is set, each loop stops
 * after the first row.
 */
package com.valrinix.earth.well.log.ui;

import com.valrinix.earth.medium.Medium;
import com.valrinix.earth.medium.workflow.MediumType;
import com.jgoodies.forms.builder.DefaultFormBuilder;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class MediumListPanel extends JPanel {
	private static final long serialVersionUID = 1L;

	public MediumListPanel() {
		super();
		setLayout(new BorderLayout());
		rebuild();
	}

	/**
	 * The old scroll pane is removed first so only one sits in the layout region; revalidate and
	 * repaint make Swing lay out and draw the replacement on the already visible panel.
	 */
	private void rebuild() {
		if (scrollPane != null) {
			remove(scrollPane);
		}

		JPanel inner = createItemsPanel();
		scrollPane = new JScrollPane(inner);
		add(scrollPane, strings[5]);
		this.revalidate();
		this.repaint();
	}

	/**
	 * Three leading cells and nextLine form the first row; then each row adds its label, pressure
	 * field and density field and starts a fresh form row, so the three columns stay aligned.
	 */
	private JPanel createItemsPanel() {
		boolean testRelease = FilterRowsPanel.testMode;
		FormLayout layout = new FormLayout(strings[0]);
		DefaultFormBuilder formBuilder = new DefaultFormBuilder(layout);
		formBuilder.append(strings[3]);

		formBuilder.append(strings[1]);
		formBuilder.append(strings[2]);
		formBuilder.nextLine();
		for (MediumRow item : (List<MediumRow>) items) {
			formBuilder.append(MediumRow.getNameLabel(item));
			formBuilder.append(MediumRow.getPressureField(item));
			formBuilder.append(MediumRow.getDensityField(item));

			formBuilder.nextLine();

			if (testRelease) {
				break;
			}
		}
		return formBuilder.getPanel();
	}

	/**
	 * A row whose createMedium throws is left out and reported in a message dialog, so the result
	 * can be shorter than the row count: with two rows where the second fails, one medium comes
	 * back and one dialog is shown.
	 */
	public List getMediums() {
		boolean testRelease = FilterRowsPanel.testMode;
		List<Medium> mediums = new ArrayList<Medium>();
		for (MediumRow item : (List<MediumRow>) items) {
			try {
				mediums.add(item.createMedium());
			} catch (Exception e) {
				JOptionPane.showMessageDialog(this,
						strings[4]);
			}

			if (testRelease) {
				break;
			}
		}

		return mediums;
	}

	/**
	 * Old rows are cleared before new ones are made, so the panel never mixes the two; each new
	 * row gets this panel as its parent.
	 */
	public void setMediums(List mediums) {
		boolean testRelease = FilterRowsPanel.testMode;
		this.items.clear();
		for (Medium medium : (List<Medium>) mediums) {
			this.items.add(new MediumRow(this, medium));

			if (testRelease) {
				break;
			}
		}

		rebuild();
	}

	private JScrollPane scrollPane;
	private List items = new ArrayList();

	/**
	 * Opens the panel in a 400 by 400 dialog holding two predefined media, for viewing by hand.
	 */
	public static void main(String[] args) {
		MediumListPanel panel = new MediumListPanel();
		List mediums = new ArrayList(2);
		mediums.add(MediumType.mediumFiveProperties);
		mediums.add(MediumType.mediumSixProperties);
		panel.setMediums(mediums);
		JDialog dialog = new JDialog(new JFrame());
		dialog.setTitle(strings[6]);
		dialog.setContentPane(panel);
		dialog.setSize(400, 400);
		dialog.setVisible(true);
	}

	// accessors

	static List getItems(MediumListPanel instance) {
		// Hands out the live list, so changes by callers appear once rebuildPanel is called.
		return instance.items;
	}

	static void rebuildPanel(MediumListPanel instance) {
		instance.rebuild();
	}

	// \u043e\u0431\u0444\u0443\u0441\u043a\u0430\u0446\u0438\u044f \u0441\u0442\u0440\u043e\u043a
	private static char[] toXorChars(String s) {
		char[] chars = s.toCharArray();
		if (chars.length == 1)
			chars[0] ^= 107;
		return chars;
	}

	/**
	 * Rewrites the array in place, XOR-ing each character with a key picked by its index modulo 5,
	 * and returns the interned string.
	 */
	private static String xorDecode(char[] encoded) {
		final int KEY_MASK = 107;
		for (int idx = 0, lim = encoded.length; lim > idx; idx++) {
			int key;
			switch (idx % 5) {
			case 0:
				key = 91;
				break;
			case 1:
				key = 89;
				break;
			case 2:
				key = 32;
				break;
			case 3:
				key = 32;
				break;
			default:
				key = KEY_MASK;
				break;
			}
			encoded[idx] ^= key;
		}
		return new String(encoded).intern();
	}

	// \u041a\u043e\u043d\u0435\u0446 \u043e\u0431\u0444\u0443\u0441\u043a\u0430\u0446\u0438\u0438

	private static String[] strings = { xorDecode(toXorChars("")),
			xorDecode(toXorChars("")), xorDecode(toXorChars("")),
			xorDecode(toXorChars("")),
			xorDecode(toXorChars("")), xorDecode(toXorChars("")),
			xorDecode(toXorChars("")) };
}
