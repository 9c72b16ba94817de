/*
 * Edits a VolumeProductEntry through a unit combo and an integer field, and returns that same
 * entry as its value. The constructor binds the combo to the entry's unitProperty with the given
 * options, binds the field to its index with bounds -90 and 90, and ties the field's visibility to
 * enabledProperty.
 */
package com.valrinix.experimental.viewer;

import java.awt.Component;

import javax.swing.JComboBox;
import javax.swing.JTextField;

import com.valrinix.experimental.viewer.model.SeismicViewerModel;
import com.valrinix.util.ComponentFactory;
import com.valrinix.util.ObservableList;
import com.valrinix.util.Thunk;
import com.valrinix.util.ValidationException2;
import com.valrinix.util.ValueWrapper;
import com.valrinix.util.ui.components.ValueSource;

public class RangeEditor implements ValueSource {
	/**
	 * Public constants decoded once at class load.
	 */
	public static final String TEXT = decodeString(toXorChars(""));
	public static final String[] OPTIONS = new String[] { decodeString(toXorChars("")),
			decodeString(toXorChars("")) };
	private final JComboBox unitCombo;
	private final JTextField valueField;
	private final VolumeProductEntry model;

	public RangeEditor(VolumeProductEntry model, SeismicViewerModel parent, ObservableList options,
			Thunk enabledProperty) {
		this.model = model;
		unitCombo = FieldFactory.createFilteredComboBox(model.unitProperty, options, true, null);
		valueField = ComponentFactory.createIntField(model.index, -90, 90, false);
		// enabledProperty must be a ValueWrapper, or construction throws ClassCastException.
		ComponentFactory.bindVisibleAll((ValueWrapper) enabledProperty, new JTextField[] { valueField });
	}

	@Override
	public Component[] getComponents() {
		return new Component[] { valueField, unitCombo };
	}

	/**
	 * Never actually throws. It returns the bound entry itself, not a copy, so edits already
	 * applied through the bindings are visible to the caller.
	 */
	public VolumeProductEntry getModel() throws ValidationException2 {
		return model;
	}

	/**
	 * No checks are made, so every state counts as valid.
	 */
	public boolean isValid() {
		return true;
	}

	@Override
	public String toString() {
		return model.toString();
	}

	@Override
	public Object createValue() throws ValidationException2 {
		return getModel();
	}

	// First step of decoding a string constant: flips a single-character string with its own key.
	private static char[] toXorChars(String s) {
		char[] chars = s.toCharArray();
		if (chars.length == 1)
			chars[0] ^= 57;
		return chars;
	}

	// Second step: XORs each character with a five-value rotating key and interns the result.
	private static String decodeString(char[] chars) {
		for (int i = 0, sz = chars.length; i < sz; i++)
			chars[i] ^= (i % 5 == 0) ? 0x74 : (i % 5 == 1) ? 0x26 : (i % 5 == 2) ? 0x6C : (i % 5 == 3) ? 0x5D : 0x39;
		return new String(chars).intern();
	}
}
