/*
 * Horizon data panel whose property is a single constant number typed into a formatted field.
 * fillFields writes the stored value back as text. buildPropertyMap parses the field into a
 * ConstantPropertyMap that carries the name, type and unit from the shared widgets.
 */
package com.valrinix.earth.geomodel.process;

import com.valrinix.earth.propertymap.ConstantPropertyMap;
import com.valrinix.earth.propertymap.PropertyMap2;
import com.valrinix.earth.propertymap.PropertyWorkflowClass;
import com.valrinix.util.ValidationException2;
import com.valrinix.util.swing.FormatterFactories;
import com.valrinix.util.ui.ErrorDialogs;
import com.jgoodies.forms.builder.DefaultFormBuilder;

import javax.swing.JFormattedTextField;
import javax.swing.JTextField;

import org.jscience.physics.units.Unit;

public class ValueHorizonDataPanel extends AbstractHorizonDataPanel {

	/**
	 * This field has no initializer because addFormFields creates it from the superclass
	 * constructor, before any subclass initializer would run.
	 */
	private JFormattedTextField numberField;

	public ValueHorizonDataPanel() {
	}

	public ValueHorizonDataPanel(String title, PropertyWorkflowClass[] types) {
		super(title, types);
	}

	@Override
	protected void addFormFields(DefaultFormBuilder formBuilder) {
		formBuilder.append(labels[2], getNumberField());
	}

	private JTextField getNumberField() {
		if (numberField == null) {
			JFormattedTextField tf = new JFormattedTextField(FormatterFactories.fractionFactory(2));
			numberField = tf;
		}
		return numberField;
	}

	@Override
	protected void fillFields(PropertyMap2 pm) {
		ConstantPropertyMap cpm = (ConstantPropertyMap) pm;
		// Double.toString gives, for example, "12.5" for 12.5 and "1.0E7" for 10000000.
		getNumberField().setText(Double.toString(cpm.getValue()));
	}

	@Override
	protected PropertyMap2 buildPropertyMap(String fieldValue, PropertyWorkflowClass type, Unit unit) {
		try {
			// numberField is used directly here because getNumberField already created it during
			// construction.
			double v = FormatterFactories.parseDoubleOrThrow(numberField, labels[0]);
			PropertyMap2 pm = new ConstantPropertyMap(fieldValue, type, unit, v);
			return pm;
		} catch (ValidationException2 ex) {
			// A parse failure is logged quietly and then falls through to the
			// IllegalStateException, so this method never returns null.
			ErrorDialogs.logExceptionQuietly(this, ex);
		}
		throw new IllegalStateException(labels[1]);
	}
	private static String[] labels = {decodeString(toScrambledChars("")),decodeString(toScrambledChars("")),decodeString(toScrambledChars(""))};
	private static char[] toScrambledChars(String s)
	{
	    char[] data = s.toCharArray();
	    if (data.length ==  1)
	      data[0] = ((char)(data[0] ^ 0xA));
	    return data;
	}

	// Reverses the XOR scrambling of string constants.
	private static String decodeString(char[] scrambledChars)
	{
	    for (int i = 0; i < scrambledChars.length; i++)
	      scrambledChars[i] = ((char)(scrambledChars[i] ^ ")K\030\022\n".charAt(i % 5)));
	    return new String(scrambledChars).intern();
	}
}
