/*
 * A formatted text field for numbers. Every constructor ends in init, which sizes the field,
 * right-aligns it and adds a key filter. Range checks come from a NumericRangeVerifier installed
 * through setInputVerifier, which remembers it for getRange, puts its error message in the tooltip
 * and registers a change listener on it. The getters first commit the typed text, skipping the
 * commit when the verifier rejects it, then read the value and wrap parse failures in
 * ValidationException. The static factories choose a formatter factory from the precision and the
 * spinner flag, then usually set a range and a starting value.
 */
package com.valrinix.util.swing;

import com.valrinix.util.AbstractWriter;
import com.valrinix.util.GraphSettingsStore;
import com.valrinix.util.ValidationException;
import com.valrinix.util.ValidationException2;
import com.valrinix.util.math.DoubleRange;
import com.valrinix.util.math.MathUtil;

import java.awt.Dimension;
import java.beans.PropertyChangeListener;
import java.text.Format;
import java.text.ParseException;

import javax.swing.InputVerifier;
import javax.swing.JFormattedTextField;
import javax.swing.SwingConstants;
import javax.swing.text.DefaultFormatterFactory;

public class NumericTextField extends JFormattedTextField
{
	/**
	 * Names used by the getters and by addValueListener: index 0 goes to getInt, 1 to
	 * addValueListener and 2 to getDouble.
	 */
	private static String[] fieldNames;
	static
	{
		final String code0 = decodeString(decodeChars(""));
		final String code1 = decodeString(decodeChars(""));
		final String code2 = decodeString(decodeChars(""));
		fieldNames = new String[] { code0, code1, code2 };
	}

	/**
	 * A single listener instance is reused, so it can be taken off an earlier verifier when a new
	 * one is installed.
	 */
	private final PropertyChangeListener propertyListener = new TooltipSyncListener(this);
	/**
	 * The last NumericRangeVerifier that was installed. It stays null until one is set, and
	 * getRange returns null while it is null.
	 */
	private NumericRangeVerifier verifier;

	public NumericTextField()
	{
		init();
	}

	public NumericTextField(AbstractFormatter formatter)
	{
		super(formatter);
		init();
	}

	public NumericTextField(AbstractFormatterFactory formatterFactory, Object object)
	{
		super(formatterFactory, object);
		init();
	}

	/**
	 * The no-argument super constructor runs first and the factory is set afterwards, so the field
	 * starts with no value.
	 */
	public NumericTextField(AbstractFormatterFactory formatterFactory)
	{
		setFormatterFactory(formatterFactory);
		init();
	}

	public NumericTextField(Format format)
	{
		super(format);
		init();
	}

	public NumericTextField(Object value)
	{
		super(value);
		init();
	}

	/**
	 * A minimum size of zero width and 20 height lets layouts shrink the field horizontally. Each
	 * constructor calls init once, so each instance gets exactly one key filter.
	 */
	private void init()
	{
		this.setMinimumSize(new Dimension(0, 20));
		this.setPreferredSize(new Dimension(20, 20));
		this.setHorizontalAlignment(SwingConstants.RIGHT);

		this.addKeyListener(new NumericKeyFilter(this));
	}

	@Override
	public void commitEdit() throws ParseException
	{
		// If a verifier is present and rejects the text, nothing is committed and no exception is
		// thrown. getValue then still returns the previous value.
		InputVerifier verifier = getInputVerifier();
		if (verifier == null || verifier.verify(this))
		{
			super.commitEdit();
		}
	}

	/** Callers name getDoubleValue also parse. */
	public double parse(final String field) throws ValidationException2
	{
		return getDoubleValue(field);
	}

	/**
	 * Commits first so that typed but uncommitted text is read. A null value yields 0.0. A
	 * ParseException or NumberFormatException is rethrown as ValidationException tagged with the
	 * field name.
	 */
	public double getDoubleValue(final String field) throws ValidationException2
	{
		try
		{
			commitEdit();
			Object value = getValue();
			return (value == null) ? 0.0 : ((Number) value).doubleValue();
		}
		catch (NumberFormatException e)
		{
			throw new ValidationException(field, e);
		}
		catch (ParseException e)
		{
			throw new ValidationException(field, e);
		}
	}

	/**
	 * Unchecked variant: it supplies a fixed field name and rethrows any ValidationException2 as
	 * ValidationException.
	 */
	public double getDouble()
	{
		try
		{
			return getDoubleValue(fieldNames[2]);
		}
		catch (ValidationException2 e)
		{
			throw new ValidationException(e);
		}
	}

	/**
	 * Same flow as getDoubleValue. intValue truncates toward zero, so a committed 3.9 reads as 3
	 * and a null value reads as 0.
	 */
	public int getIntValue(final String field) throws ValidationException2
	{
		try
		{
			commitEdit();
			Object value = getValue();
			return (value == null) ? 0 : ((Number) value).intValue();
		}
		catch (NumberFormatException e)
		{
			throw new ValidationException(field, e);
		}
		catch (ParseException e)
		{
			throw new ValidationException(field, e);
		}
	}

	public int getInt()
	{
		try
		{
			return getIntValue(fieldNames[0]);
		}
		catch (ValidationException2 e)
		{
			throw new ValidationException(e);
		}
	}

	/** Callers name getInt also getCount. */
	public int getCount()
	{
		return getInt();
	}

	/**
	 * Unlike getDoubleValue, a null value comes back as null, so callers can tell an empty value
	 * from zero.
	 */
	public Double getNullableDouble(final String field) throws ValidationException2
	{
		try
		{
			commitEdit();
			Object value = getValue();
			if (value == null)
				return null;
			return new Double(((Number) value).doubleValue());
		}
		catch (NumberFormatException e)
		{
			throw new ValidationException(field, e);
		}
		catch (ParseException e)
		{
			throw new ValidationException(field, e);
		}
	}

	/**
	 * Accepts any verifier. Only a NumericRangeVerifier is remembered in the verifier field, has
	 * its error message set as the tooltip and gets the shared listener.
	 */
	public void setInputVerifier(InputVerifier verifier)
	{
		InputVerifier storedVerifier = getInputVerifier();
		if (storedVerifier != null && verifier instanceof NumericRangeVerifier)
		{
			((NumericRangeVerifier) storedVerifier).removeChangeListener(propertyListener);
		}
		super.setInputVerifier(verifier);
		if (verifier instanceof NumericRangeVerifier)
		{
			NumericRangeVerifier rangeVerifier = (NumericRangeVerifier) verifier;
			this.verifier = rangeVerifier;
			String errorMessage = rangeVerifier.getErrorMessage();
			setToolTipText(errorMessage);
			rangeVerifier.addChangeListener(propertyListener);
		}
	}

	public void setRange(double min, double max, boolean required, boolean isInt)
	{
		setRangeWithStep(min, max, Double.NaN, required, isInt);
	}

	/**
	 * First probes DoubleRange.of with step 1. If that throws IllegalArgumentException for these
	 * bounds, the verifier is built with a NaN step instead, so the field still gets a verifier
	 * for min and max. Either way, required is true.
	 */
	public void setIntRange(int min, int max, boolean isInt)
	{
		try
		{
			DoubleRange.of(min, max, 1.0);
			setRangeWithStep(min, max, 1.0, true, isInt);
		}
		catch (IllegalArgumentException e)
		{
			setRangeWithStep(min, max, Double.NaN, true, isInt);
		}
	}

	public void setIntRangeWithStep(int min, int max, int step, boolean isInt)
	{
		setRangeWithStep(min, max, step, true, isInt);
	}

	/**
	 * Blank input is allowed only when the current formatter converts the empty string without
	 * throwing ParseException. A formatter that rejects the empty string makes allowBlank false.
	 */
	public void setRangeWithStep(double min, double max, double step, boolean required, boolean isInt)
	{
		boolean allowBlank = true;
		AbstractFormatter formatter = getFormatter();
		try
		{
			formatter.stringToValue("");
		}
		catch (ParseException e)
		{
			allowBlank = false;
		}

		setInputVerifier(new NumericRangeVerifier(min, max, step, allowBlank, required, isInt));
	}

	public void addValueListener(PropertyChangeListener listener)
	{
		addPropertyChangeListener(fieldNames[1], listener);
	}

	/**
	 * Builds a fraction-formatted field with the given precision and installs a range verifier
	 * from min to max with required false. When a spinner is wanted, the field starts at min. If
	 * noSpinner is set, the wrapped fraction factory is picked first.
	 */
	public static NumericTextField createDoubleField(double min, double max, int precision, boolean noSpinner)
	{
		DefaultFormatterFactory factory;

		if (noSpinner)
		{
			factory = FormatterFactories.wrappedFractionFactory(precision);
			if (SwingDialogs.flowFlag)
				factory = FormatterFactories.fractionFactory(precision);
		}
		else
		{
			factory = FormatterFactories.fractionFactory(precision);
		}

		NumericTextField field = new NumericTextField(factory);
		field.setRange(min, max, false, true);
		if (!noSpinner)
			field.setValue(min);
		return field;
	}

	/**
	 * Chooses the factory the same way as createDoubleField, but installs no verifier and sets no
	 * starting value.
	 */
	public static NumericTextField createIntField(int precision, boolean noSpinner)
	{
		DefaultFormatterFactory factory;

		if (noSpinner)
		{
			factory = FormatterFactories.wrappedFractionFactory(precision);
			if (SwingDialogs.flowFlag)
				factory = FormatterFactories.fractionFactory(precision);
		}
		else
		{
			factory = FormatterFactories.fractionFactory(precision);
		}

		NumericTextField field = new NumericTextField(factory);
		return field;
	}

	/**
	 * Same factory choice as createDoubleField with no verifier. The field starts at value
	 * whatever the spinner flag.
	 */
	public static NumericTextField createDoubleFieldWithValue(int precision, boolean noSpinner, double value)
	{
		DefaultFormatterFactory factory;

		if (noSpinner)
		{
			factory = FormatterFactories.wrappedFractionFactory(precision);
			if (SwingDialogs.flowFlag)
				factory = FormatterFactories.fractionFactory(precision);
		}
		else
		{
			factory = FormatterFactories.fractionFactory(precision);
		}

		NumericTextField field = new NumericTextField(factory);
		field.setValue(value);
		return field;
	}

	/**
	 * Plain-format field limited to min through max by setIntRange, with required true. It starts
	 * at min when a spinner is wanted.
	 */
	public static NumericTextField createRangeIntField(int min, int max, boolean noSpinner)
	{
		DefaultFormatterFactory factory;

		if (noSpinner)
		{
			factory = FormatterFactories.wrappedPlainFactory();
			if (SwingDialogs.flowFlag)
				factory = FormatterFactories.plainFactory();
		}
		else
		{
			factory = FormatterFactories.plainFactory();
		}

		NumericTextField field = new NumericTextField(factory);
		field.setIntRange(min, max, true);
		if (!noSpinner)
			field.setValue(min);
		return field;
	}

	public static NumericTextField createIntFieldWithValue(int value, int unused, boolean noSpinner)
	{
		DefaultFormatterFactory factory;

		if (noSpinner)
		{
			factory = FormatterFactories.wrappedPlainFactory();
			if (SwingDialogs.flowFlag)
				factory = FormatterFactories.plainFactory();
		}
		else
		{
			factory = FormatterFactories.plainFactory();
		}

		NumericTextField field = new NumericTextField(factory);
		// The range is always 1 to 999 with step 1, and value is set only when a spinner is
		// wanted.
		field.setIntRangeWithStep(1, 999, 1, true);
		if (!noSpinner)
			field.setValue(value);
		return field;
	}

	/**
	 * Plain-format field with no verifier and no value.
	 */
	public static NumericTextField createEmptyField(boolean noSpinner)
	{
		DefaultFormatterFactory factory;

		if (noSpinner)
		{
			factory = FormatterFactories.wrappedPlainFactory();
			if (SwingDialogs.flowFlag)
				factory = FormatterFactories.plainFactory();
		}
		else
		{
			factory = FormatterFactories.plainFactory();
		}

		NumericTextField field = new NumericTextField(factory);
		return field;
	}

	/**
	 * Takes min, max and the absolute step from the range. The field is treated as integer and
	 * required only when all three are whole numbers. Example: 0 to 10 with step 0.5 gives isInt
	 * false, and false is also passed for required.
	 */
	public static NumericTextField createFromRange(DoubleRange range, boolean noSpinner)
	{
		DefaultFormatterFactory factory;

		if (noSpinner)
		{
			factory = FormatterFactories.wrappedPlainFactory();
			if (SwingDialogs.flowFlag)
				factory = FormatterFactories.plainFactory();
		}
		else
		{
			factory = FormatterFactories.plainFactory();
		}

		NumericTextField field = new NumericTextField(factory);
		double min, max, step;
		min = range.getMin();
		max = range.getMax();
		step = range.absStep();
		boolean isInt = MathUtil.isIntegral(min) && MathUtil.isIntegral(max) && MathUtil.isIntegral(step);
		field.setRangeWithStep(min, max, step, isInt, isInt);
		if (!noSpinner)
			field.setValue(min);
		return field;
	}

	/**
	 * Returns the verifier's stepper when it has one. Otherwise it builds a range from max to min
	 * whose step is a hundredth of the span. Example: min 0 and max 50 give DoubleRange.of(50, 0,
	 * -0.5).
	 */
	public DoubleRange getRange()
	{
		if (verifier == null)
			return null;
		DoubleRange step = verifier.getStepper();
		if (step == null)
		{
			double max = verifier.getMax();
			double min = verifier.getMin();
			step = DoubleRange.of(max, min, (min - max) / 100.0);
		}
		return step;
	}

	public void bindValidation(AbstractWriter writer, String property)
	{
		new DoubleFieldTextCommit(this, writer).commitText(property);
	}

	/**
	 * Same as bindValidation.
	 */
	public void writeTo(AbstractWriter writer, String property)
	{
		bindValidation(writer, property);
	}

	public void bindProperty(GraphSettingsStore properties, String property)
	{
		new DoubleFieldCommit(this, properties).commitValue(property);
	}

	private static char[] decodeChars(String s)
	{
		final char[] cs = s.toCharArray();
		if (cs.length == 1)
			cs[0] ^= 0x78;
		return cs;
	}

	// XORs each character with a repeating five-value key
	private static String decodeString(final char[] chars)
	{
		int length;
		char[] table = chars;
		for (int i = 0, len = length = table.length; i < len; i++, len = length)
		{
			char p;
			switch (i % 5)
			{
				case 0:
					p = '%';
					break;
				case 1:
					p = '\t';
					break;
				case 2:
					p = ']';
					break;
				case 3:
					p = 'T';
					break;
				default:
					p = 'x';
					break;
			}
			table[i] = (char) (table[i] ^ p);
		}

		return new String(table).intern();
	}


	/**
	 * createDecimal and createInteger are alternate names for createDoubleField and
	 * createRangeIntField.
	 */
	public static NumericTextField createDecimal(double min, double max, int precision, boolean noSpinner)
	{
		return createDoubleField(min, max, precision, noSpinner);
	}

	public static NumericTextField createInteger(int min, int max, boolean noSpinner)
	{
		return createRangeIntField(min, max, noSpinner);
	}
}
