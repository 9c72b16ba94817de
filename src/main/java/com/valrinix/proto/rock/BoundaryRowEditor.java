/*
 * Edits one PlotPoint as a row of three Swing components: a combo of the items
 * CompetitionPanelFactory.getItems supplies, and two double fields bounded below by 0.0. The
 * constructor seeds the controls from the given point's series, xCoord and yCoord, and
 * getComponents hands them out in that order for layout. createValue2 reads them back into a new
 * PlotPoint, and createValue simply forwards to it, so both can throw ValidationException2 from
 * the field reads.
 */
package com.valrinix.proto.rock;

import com.valrinix.proto.NamedTreeNode;
import com.valrinix.util.ValidationException2;
import com.valrinix.util.swing.ComboBinder;
import com.valrinix.util.swing.NumericTextField;
import com.valrinix.util.ui.components.ValueSource;

import java.awt.Component;

import javax.swing.JComboBox;

class BoundaryRowEditor implements ValueSource {
	private final JComboBox typeCombo;

	final NumericTextField valueField;

	final NumericTextField uncertaintyField;

	final CompetitionPanelFactory owner;

	public BoundaryRowEditor(CompetitionPanelFactory owner, PlotPoint layer) {
		this.owner = owner;
		// The combo's items are copied into an array once, here, so items the owner adds later do
		// not appear in this row.
		typeCombo = ComboBinder.bind(new JComboBox(CompetitionPanelFactory.getItems(this.owner).toArray()));

		// Both fields accept values from 0.0 up to Double.MAX_VALUE and differ only in their third
		// argument, 2 versus 3.
		valueField = NumericTextField.createDoubleField(0.0, Double.MAX_VALUE, 2, false);
		uncertaintyField = NumericTextField.createDoubleField(0.0, Double.MAX_VALUE, 3, false);

		typeCombo.setSelectedItem(layer.series);
		valueField.setValue(layer.xCoord);
		uncertaintyField.setValue(layer.yCoord);
	}

	@Override
	public Component[] getComponents() {
		return new Component[] { typeCombo, valueField, uncertaintyField };
	}

	/**
	 * The cast assumes every combo item is a NamedTreeNode, and a null selection passes through as
	 * a null series.
	 */
	public PlotPoint createValue2() throws ValidationException2 {
		return new PlotPoint((NamedTreeNode) typeCombo.getSelectedItem(), valueField.getDouble(),
				uncertaintyField.getDouble());
	}

	@Override
	public String toString() {
		try {
			// With nothing selected the cast yields null and getName throws, which is caught so
			// the label falls back to the other static string.
			return strings[1] + ((NamedTreeNode) typeCombo.getSelectedItem()).getName();
		} catch (Exception ex) {
			return strings[0];
		}
	}

	@Override
	public Object createValue() throws ValidationException2 {
		return createValue2();
	}

	/**
	 * Both labels are built once, when the class loads.
	 */
	private static String[] strings = {
			decodeString(decodeChars("")),
			decodeString(decodeChars("")) };

	private static char[] decodeChars(String text) {
		char chars[] = text.toCharArray();
		if (chars.length == 1)
			chars[0] ^= 92;
		return chars;
	}

	private static String decodeString(char[] chars) {
		for (int i = 0, n = chars.length; i < n; i++)
			chars[i] ^= switch (i % 5) {
			case 0 -> 59;
			case 1 -> 26;
			case 2 -> 47;
			case 3 -> 92;
			default -> 92;
			};
		return new String(chars).intern();
	}
}
