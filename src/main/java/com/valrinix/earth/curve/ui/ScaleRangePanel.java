/*
 * Builds a form row of two numeric fields, a reset button and an auto-range check box, all tied to
 * one ScaleSettings model. Field edits reach the model through a single shared
 * RangeChangeListener, the button through ResetRangeAction and the check box through
 * AutoRangeCheckAction. updateFields works the other way, copying the model's bounds and enabled
 * flag into the controls. The defaults used by reset can be changed after construction, and the
 * static accessors let the helper classes in this package reach the private state.
 */
package com.valrinix.earth.curve.ui;

import com.valrinix.util.swing.NumericTextField;
import com.valrinix.util.ui.ToolAction;
import com.valrinix.util.ui.IconType;
import com.jgoodies.forms.builder.DefaultFormBuilder;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.forms.util.DefaultUnitConverter;

import java.awt.Dimension;
import java.awt.event.ActionListener;
import java.text.NumberFormat;

import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JToolBar;

/**
 * A panel for editing a range of values (min to max). The panel displays two
 * {@see NumericTextField}s for editing the minimum and maximum values. It is linked
 * to a {@see ScaleSettings} object.
 */
public class ScaleRangePanel extends JPanel {

	private static final long serialVersionUID = 1L;

	private JButton resetButton;
	private JCheckBox autoRangeCheckBox;
	private NumericTextField minField;
	private NumericTextField maxField;
	private ScaleSettings model;
	private double defaultMin;
	private double defaultMax;
	
	/**
	 * Index 0 is the check box action text, 1 the FormLayout column spec, 2 the reset action text,
	 * and 3 the property name both fields are watched on.
	 */
	private static String[] labels = new String[] {
		decodeString(xorChars("")),
		decodeString(xorChars("")),
		decodeString(xorChars("")),
		decodeString(xorChars("")),
	};

	public ScaleRangePanel(ScaleSettings model, double defMin, double defMax) {
		super();
		this.defaultMin = defMin;
		this.defaultMax = defMax;
		this.model = model;
		
		FormLayout layout = new FormLayout(labels[1]);
		DefaultFormBuilder builder = new DefaultFormBuilder(layout, this);
		
		minField = new NumericTextField(NumberFormat.getNumberInstance());
		minField.setColumns(6);
		// One listener serves both fields, because it always reads both of them and writes the
		// sorted pair.
		RangeChangeListener rcl = new RangeChangeListener(this);
		minField.addPropertyChangeListener(labels[3], rcl);
		maxField = new NumericTextField(NumberFormat.getNumberInstance());
		maxField.setColumns(6);
		maxField.addPropertyChangeListener(labels[3], rcl);
		builder.append(minField);
		builder.append(maxField);

		Action action = ToolAction.createAction(IconType.RESET.getImageIcon(), labels[2], new ResetRangeAction(this));
		resetButton = new JButton(action);
		DefaultUnitConverter unitConv = DefaultUnitConverter.getInstance();
		// Twelve vertical dialog units, converted to pixels for this panel, give the square size
		// used for both the button and the check box.
		int yPixels = unitConv.dialogUnitYAsPixel(12, this);
		Dimension minSize = new Dimension(yPixels, yPixels);
		resetButton.setPreferredSize(minSize);
		builder.append(new JToolBar().add(resetButton));

		action = ToolAction.createAction(
			(String) null,
			labels[0],
			(ActionListener) new AutoRangeCheckAction(this)
		);
		autoRangeCheckBox = new JCheckBox(action);
		autoRangeCheckBox.setPreferredSize(new Dimension(yPixels, yPixels));
		builder.append(new JToolBar().add(autoRangeCheckBox));

		// Fills the controls from the model so that they start out matching it.
		updateFields();
	}

	@Override
	public void setEnabled(boolean b) {
		minField.setEnabled(b);
		maxField.setEnabled(b);
		resetButton.setEnabled(b);
		autoRangeCheckBox.setEnabled(b);
	}

	/**
	 * Updates the display fields from the model's state.
	 */
	public void updateFields() {
		// setSelected does not fire the check box's action, so this refresh does not write the
		// enabled flag back to the model.
		Double newMin = model.getLowerBound();
		Double newMax = model.getUpperBound();
		boolean autoRange = model.isEnabled();
		minField.setValue(newMin);
		maxField.setValue(newMax);
		autoRangeCheckBox.setSelected(autoRange);
	}

	/**
	 * Changes only the value used by the next reset; the model and the fields are left untouched.
	 */
	void setDefaultMax(double max) {
		this.defaultMax = max;
	}

	void setDefaultMin(double min) {
		this.defaultMin = min;
	}

	public ScaleSettings getModel() {
		return model;
	}

	/**
	 * These static accessors let the listener and action classes read private state without
	 * widening the fields' visibility.
	 */
	static NumericTextField getMinField(ScaleRangePanel srp1) {
		return srp1.minField;
	}

	static NumericTextField getMaxField(ScaleRangePanel srp1) {
		return srp1.maxField;
	}

	static ScaleSettings getModel(ScaleRangePanel srp1) {
		return srp1.model;
	}

	static double getDefaultMin(ScaleRangePanel srp1) {
		return srp1.defaultMin;
	}

	static double getDefaultMax(ScaleRangePanel srp1) {
		return srp1.defaultMax;
	}

	static JCheckBox getAutoRangeCheckBox(ScaleRangePanel srp1) {
		return srp1.autoRangeCheckBox;
	}

	private static char[] xorChars(String s) {
		char[] a = s.toCharArray();
		if (a.length == 1) a[0] ^= 0x71;
		return a;
	}

	// Reverses the XOR encoding of a string constant.
	private static String decodeString(char[] a) {
		// Each character is XORed with one of five keys, picked by its index modulo 5, and the
		// result is interned.
		for (int i = 0, len = a.length; i < len; i++) {
			int key;
			switch (i % 5) {
				case 0: key = 72; break;
				case 1: key = 82; break;
				case 2: key = 68; break;
				case 3: key = 81; break;
				default: key = 113; break;
			}
			a[i] ^= key;
		}
		return (new String(a)).intern();
	}
}
