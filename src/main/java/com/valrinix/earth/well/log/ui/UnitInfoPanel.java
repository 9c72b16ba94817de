/*
 * Swing panel that parses a unit expression typed by the user with Unit.valueOf and shows its
 * symbol, dimension and base units in a read-only text area. Pressing Enter in the text field
 * clicks the convert button. The button's listener calls updateResult, which calls convert, and a
 * successful parse sets the converted flag. showInDialog puts the panel in a modal dialog whose
 * close button hides it. runCheck uses that dialog to print how the set of known unit instances
 * changes over one interactive session.
 */
package com.valrinix.earth.well.log.ui;

import com.valrinix.util.NumberFormatter2;
import com.valrinix.util.ui.GraphicsUtils;
import com.jgoodies.forms.builder.DefaultFormBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.Color;
import java.awt.Component;
import java.awt.Frame;
import java.util.HashSet;
import java.util.Set;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import org.apache.commons.lang.StringUtils;
import org.jscience.JScience;
import org.jscience.physics.units.Unit;

public class UnitInfoPanel extends JPanel {

	private static final long serialVersionUID = 1L;

	// declared before the strings so it is set when they are decoded
	private static final char[] CIPHER_PAD = {103,26,117,7,4};

	/**
	 * Labels, layout specs and messages are looked up by index, and each index is tied to one use
	 * below, so reordering the entries changes what the UI shows.
	 */
	private static String[] strings=
	{
		xorDecode(toXoredChars("")),
		xorDecode(toXoredChars("")),
		xorDecode(toXoredChars("")),
		xorDecode(toXoredChars("")),
		xorDecode(toXoredChars("")),
		xorDecode(toXoredChars("")),
		xorDecode(toXoredChars("")),
		xorDecode(toXoredChars("")),
		xorDecode(toXoredChars("")),
		xorDecode(toXoredChars("")),
		xorDecode(toXoredChars("")),
		xorDecode(toXoredChars("")),
		xorDecode(toXoredChars("")),
		xorDecode(toXoredChars("")),
		xorDecode(toXoredChars("")),
		xorDecode(toXoredChars("")),
		xorDecode(toXoredChars("")),
		xorDecode(toXoredChars("")),
		
	};
    
	private JTextField unitField;

	/**
	 * Set to true on a successful parse and never reset, so it records whether any conversion
	 * succeeded during the panel's life.
	 */
	private boolean converted;

	private JTextArea resultArea;

	private JButton convertButton;

	private JButton closeButton;

	public UnitInfoPanel() {
		unitField = new JTextField();
		resultArea = new JTextArea();
		convertButton = new JButton(strings[2]);
		closeButton = new JButton(strings[1]);
		resultArea.setEditable(false);
		resultArea.setBorder(BorderFactory.createLineBorder(Color.BLACK));
		// Both the button and Enter in the field end in updateResult. The field goes through
		// doClick, so the button's listeners run for it too.
		convertButton.addActionListener(new ConvertActionListener(this));
		unitField.addActionListener(new ConvertButtonClickListener(this));
		// FormLayout takes the column spec first and then the row spec. The cells used below span
		// columns 1 to 3 and rows 1 to 7, so the specs must define at least that grid.
		FormLayout formlayout = new FormLayout(strings[4],strings[3]);
		DefaultFormBuilder defaultformbuilder = new DefaultFormBuilder(
				formlayout, this);
		CellConstraints cc = new CellConstraints(5, 3);
		defaultformbuilder.add(new JLabel(strings[0]), cc.xyw(1, 1, 3));
		defaultformbuilder.add(unitField, cc.xyw(1, 3, 3));
		defaultformbuilder.add(resultArea, cc.xyw(1, 5, 3));
		defaultformbuilder.add(convertButton, cc.xy(1, 7));
		defaultformbuilder.add(closeButton, cc.xy(3, 7));
	}

	protected void updateResult() {
		resultArea.setText(convert());
	}

	protected String convert() {
		String value = unitField.getText();
		// StringUtils.isEmpty is true for both null and "", so either one returns a message before
		// any parsing.
		if (StringUtils.isEmpty(value)) {
			return strings[11];
		}

		try {
			Unit unit = Unit.valueOf(value);
			// A parse that yields Unit.ONE gets the same message as a parse failure.
			if (unit.equals(Unit.ONE)) {
				return strings[10];
			}

			// The text is built as a header, then the symbol, dimension and base units each on its
			// own line, then a trailer.
			String res = strings[9];
			res += strings[8] + unit + "\n";
			res += strings[6] + unit.getDimension() + "\n";
			res += strings[5] + unit.getBaseUnits() + "\n";
			res += strings[7];

			converted = true;
			// The NumberFormatter2 caches are cleared only on this success path.
			NumberFormatter2.clearCaches();
			return res;
		} catch (IllegalArgumentException e) {
			return strings[10];
		}
	}

	public boolean isConverted() {
		return converted;
	}

	public void showInDialog(String s) {
		showInDialog(null, s);
	}

	/**
	 * The dialog is modal, so setVisible(true) blocks this call until the close button hides the
	 * dialog.
	 */
	public void showInDialog(Component component, String s) {
		Frame frame = GraphicsUtils.getAncestorFrame(component);
		JDialog dialog = new JDialog(frame, s, true);
		closeButton.addActionListener(new DialogCloseListener(this, dialog));
		dialog.add(this);
		dialog.setSize(300, 200);
		dialog.setVisible(true);
	}

	/**
	 * Initialises JScience and snapshots the unit instances, then lets the user convert
	 * interactively in a blocking dialog. Afterwards it prints the counts before and after, plus
	 * the instances added in between.
	 */
	public static void runCheck(String[] args) {
		JScience.initialize();

		Set initial = Unit.getInstances();
		System.out.println(strings[17] + initial.size());
		UnitInfoPanel panel = new UnitInfoPanel();
		panel.showInDialog(strings[16]);
		System.out.println(strings[12] + panel.isConverted());
		Set updated = Unit.getInstances();
		System.out.println(strings[13] + updated.size());
		// removeAll works on a HashSet copy, so the set returned by getInstances is not altered.
		// What remains are the instances missing from the first snapshot.
		Set updatedClone = new HashSet(updated);
		System.out.println(strings[14] + updatedClone.size());
		// removeAll returns true only if at least one element was removed, that is, if the two
		// snapshots shared an instance.
		boolean remove = updatedClone.removeAll(initial);
		System.out.println(remove);
		System.out.println(strings[15] + updatedClone.size());
		System.out.println(updatedClone);
	}

	/**
	 * Package-level accessor that ConvertButtonClickListener uses to reach the private button.
	 */
	static JButton getConvertButton(UnitInfoPanel unitInfoPanel) {
		return unitInfoPanel.convertButton;
	}
 	/**
 	 * Only a one-character string has that character XORed with 4. Strings of any other length are
 	 * unchanged.
 	 */
 	private static char[] toXoredChars(String str) {
		char[] chars = str.toCharArray();
		if (chars.length ==  1) {
			chars[0] = (char) (4 ^chars[0]);
		}
		return chars;
	}

	/**
	 * XORs each character in place with CIPHER_PAD[i % 5] (index 6 uses CIPHER_PAD[1]) and returns
	 * the interned String.
	 */
	private static String xorDecode(final char[] input) {
		for (int i = 0, len = input.length; i < len; i++) {
			input[i] = (char) (input[i] ^ CIPHER_PAD[i % 5]);
		}
		return new String(input).intern();
	}
}
