/*
 * Displays a number stored in base units converted into the units chosen by a DisplaySettings
 * value, laid out in one row as a title label, a numeric field and a unit label. updateDisplay
 * reads the settings from quantity, converts the stored value for the given PropertyType, and
 * shows it with the unit name. A ValueDescriptionThunk built over both the settings and the number
 * is the binding this component listens to, and its change events rerun updateDisplay. Static
 * accessors expose the settings value and the dimension to other classes in the package.
 */
package com.valrinix.proto.rock;

import com.valrinix.earth.properties.DisplaySettings;
import com.valrinix.earth.properties.PropertyType;
import com.valrinix.util.ChangeSource;
import com.valrinix.util.ObservableValue;
import com.valrinix.util.ValueWrapper;
import com.valrinix.util.swing.FormatterFactories;
import com.valrinix.util.swing.NumericTextField;

import java.awt.Dimension;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.text.DefaultFormatterFactory;

import org.jscience.physics.units.Unit;

class UnitConversionField extends JComponent implements ChangeListener {
    private final NumericTextField spinner;
    private final JLabel titleLabel = new JLabel();
    private final JLabel unitLabel = new JLabel();
    public final ValueWrapper valueBinding;
    private final ObservableValue quantity;
    private final PropertyType dimension;
    /**
     * Holds the value in base units; updateDisplay casts it to Double, so it must hold one.
     */
    private final ObservableValue numericValue;
    private static String propertyName = decodeString(decodeChars(""));

    /**
     * decimalDigits is passed to the fraction formatter, the BoundNumericField and its
     * UnitValueListener.
     */
    UnitConversionField(String title, final ObservableValue quantity, final ObservableValue domainProp, PropertyType dimension, final int decimalDigits) {
	this.quantity = quantity;
	this.numericValue = domainProp;
	this.dimension = dimension;
	valueBinding = new ValueDescriptionThunk(this, new ChangeSource[] {
	    quantity, domainProp
	}, quantity, domainProp, dimension);
	titleLabel.setText(title);
	spinner = createFormattedField(decimalDigits, domainProp);
	setLayout(new BoxLayout(this, BoxLayout.LINE_AXIS));
	add(titleLabel);
	add(Box.createHorizontalStrut(2));
	add(spinner);
	add(Box.createHorizontalStrut(2));
	add(unitLabel);
	// The first display is drawn before the change listener is added, so construction does not
	// wait for an event.
	updateDisplay();
	valueBinding.addChangeListener(this);
    }

    private void updateDisplay() {
	// quantity must hold a DisplaySettings, whose units both name the unit for this dimension and
	// convert the base value into it.
	final var units = ((DisplaySettings) quantity.getValue()).units;
	final Unit unit = units.getUnit(dimension);
	final var valueTyped = ((Double) numericValue.getValue()).doubleValue();
	final var valueScaled = units.convertFromBase(valueTyped, dimension);
	spinner.setValue(valueScaled);
	unitLabel.setText("" + unit);
	// Passing null for both values makes Component.firePropertyChange deliver the event every
	// time, because its equality skip applies only to non-null values.
	firePropertyChange(propertyName
			   , null, null);
    }

    /**
     * The field gets a fraction formatter for the digit count and a UnitValueListener registered
     * under the same property name that updateDisplay fires. It also gets a preferred size of 60
     * by 20 pixels.
     */
    private NumericTextField createFormattedField(final int decimalDigits, final ObservableValue property) {
	final DefaultFormatterFactory spinectors = FormatterFactories.fractionFactory(decimalDigits);
	final NumericTextField field = new BoundNumericField(this, spinectors, property, decimalDigits);
	final var valueListener = new UnitValueListener(this, field, decimalDigits, property);
	field.addPropertyChangeListener(propertyName, valueListener);
	field.setPreferredSize(new Dimension(60, 20));
	return field;
    }

    @Override public void stateChanged(final ChangeEvent event) {
	updateDisplay();
    }

    static ObservableValue getQuantity(final UnitConversionField field) {
	return field.quantity;
    }

    static PropertyType getDimension(final UnitConversionField field) {
	return field.dimension;
    }

    private static char[] decodeChars(String s) {
	char[] dst = s.toCharArray();
	if (dst.length == 1)
	dst[0] ^= 50;
	return dst;
    }

    // XOR-decodes an entry of the string table with a five-value key
    private static String decodeString(char[] s) {
	int n = s.length;
	for (int i = 0; i < n; i++)
	s[i] ^= ( i % 5) != 0
	? ( i % 5) != 1 ? ( i % 5) != 2 ? ( i % 5) != 3 ? 50 : 34 : 110 : 66 : 84;
	return new String(s).intern();
    }
}
