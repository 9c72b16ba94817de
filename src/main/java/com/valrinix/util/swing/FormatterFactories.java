/*
 * Builds DefaultFormatterFactory instances for JFormattedTextField (percent, decimal, fraction,
 * plain integer and text) and reads committed numbers back out of such fields. Reading has three
 * layers. commitAndGetValue commits the edit and turns a ParseException into a
 * ValidationException2 carrying the caller's description. The Collecting variants catch that
 * exception, append its message to a caller-supplied list and return a sentinel. The OrThrow
 * variants pass in a fresh list and rethrow its first message. The wrapped factories put a
 * DelegatingFormatter around each of the three formatters of a basic factory.
 */
package com.valrinix.util.swing;

import com.valrinix.util.QuantityFormatter;
import com.valrinix.util.ValidationException2;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JFormattedTextField;
import javax.swing.text.DefaultFormatter;
import javax.swing.text.DefaultFormatterFactory;
import javax.swing.text.NumberFormatter;

public class FormatterFactories{

	public static float parseFloat(final JFormattedTextField field, final String description) throws ValidationException2 {
		// parseFloatOrThrow returns NaN for an empty field (a null value), and this maps it to 0f,
		// so an empty field reads as zero while a bad entry still throws.
		float n = parseFloatOrThrow(field, description);
		return Float.isNaN(n) ? 0f : n;
	}// parseFloat()


	public static float parseFloatOrThrow(final JFormattedTextField field, final String description) throws ValidationException2 {
		List<String> messages = new ArrayList<String>();
		// parseFloatCollecting adds at most one message per call, so the list here holds either
		// nothing or one entry.
		float result = parseFloatCollecting(field, description, messages);
		if (messages.size() > 0)
			throw new ValidationException2(messages.get(0));
		return result;
	}// parseFloatOrThrow()


	public static float parseFloatCollecting(final JFormattedTextField field, final String description,
			final List<String> messages) {
		Object value;
		try {
			value = commitAndGetValue(field, description);
		} catch (ValidationException2 e) {
			messages.add(e.getMessage());
			// Passing one shared list to several Collecting calls gathers one message per failing
			// field, and each failing field's result is NaN.
			return Float.NaN;
		}
		// An empty field gives NaN but adds no message, so emptiness is not treated as an error
		// here.
		if (value == null)
			return Float.NaN;
		// Requires the field's formatter to produce a Number; any other non-null value fails this
		// cast with a ClassCastException.
		Number n = (Number) value;
		return n.floatValue();
	}// parseFloatCollecting()


	public static int parseIntOrThrow(final JFormattedTextField field, final String description) throws ValidationException2 {
		List<String> messages = new ArrayList<String>();
		int result = parseIntCollecting(field, description, messages);
		if (messages.size() > 0)
			throw new ValidationException2(messages.get(0));
		return result;
	}// parseIntOrThrow()


	public static int parseIntCollecting(final JFormattedTextField field, final String description,
			final List<String> messages) {
		Object value;
		try {
			value = commitAndGetValue(field, description);
		} catch (ValidationException2 e) {
			messages.add(e.getMessage());
			// Both a parse failure and an empty field give 0, so only the messages list tells a
			// real 0 apart from an error.
			return 0;
		}
		if (value == null)
			return 0;
		Number n = (Number) value;
		// intValue truncates toward zero, so a Double of 2.9 becomes 2 and -2.9 becomes -2.
		return n.intValue();
	}// parseIntCollecting()


	public static Object commitAndGetValue(final JFormattedTextField field, final String description)
			throws ValidationException2 {
		try {
			// commitEdit parses the current text with the active formatter and stores the result
			// as the value; without it, getValue would return the last committed value instead of
			// what the user typed.
			field.commitEdit();
		} catch (ParseException e) {
			// The ParseException's own detail is dropped, and the message is only the description.
			throw new ValidationException2(description);
		}
		return field.getValue();
	}// commitAndGetValue()

	/**
	 * - создавать строку в виде 99%.
	 */
	public static DefaultFormatterFactory percentFactory(final int intDigits, final int fractionDigits) {
		// The constructor arguments are the default, display and edit formatters, so the percent
		// format is used when showing the value and the grouping formatter while editing. A
		// percent instance multiplies by 100, so a value of 0.25 shows as 25%.
		return new DefaultFormatterFactory(percentFormatter(intDigits, fractionDigits),
				percentFormatter(intDigits, fractionDigits), groupingFormatter());
	}// percentFactory()


	/** Percentages with at most the given fraction digits (and at least one integer digit). */
	public static DefaultFormatterFactory percentFactory(final int fractionDigits) {
		return percentFactory(1, fractionDigits);
	}

	public static DefaultFormatterFactory decimalFactory() {
		// Display shows 1 to 3 fraction digits. Editing allows up to 6 fraction digits but at most
		// 3 integer digits, and DecimalFormat drops the high-order digits beyond that when
		// formatting, so 1234.5 is edited as 234.5.
		return new DefaultFormatterFactory(decimalFormatter(), decimalFormatter(), boundedDecimalFormatter());
	}// decimalFactory()


	public static DefaultFormatterFactory wrappedDecimalFactory() {
		return wrapFactory(decimalFactory());
	}// wrappedDecimalFactory()


	public static DefaultFormatterFactory fractionFactory(final int fractionDigits) {
		return new DefaultFormatterFactory(fractionFormatter(fractionDigits), fractionFormatter(fractionDigits),
				groupedFractionFormatter(fractionDigits, false));
	}// fractionFactory()


	public static DefaultFormatterFactory wrappedFractionFactory(final int fractionDigits) {
		return wrapFactory(fractionFactory(fractionDigits));
	}// wrappedFractionFactory()


	public static DefaultFormatterFactory plainFactory() {
		// Every role formats with no fraction digits, so 2.7 shows as 3 under NumberFormat's
		// default HALF_EVEN rounding.
		return new DefaultFormatterFactory(integerFormatter(), integerFormatter(), integerFormatter());
	}// plainFactory()


	public static DefaultFormatterFactory wrappedPlainFactory() {
		return wrapFactory(plainFactory());
	}// wrappedPlainFactory()


	private static DefaultFormatterFactory wrapFactory(final DefaultFormatterFactory basicFactory) {
		// The casts hold because every factory passed in is built here from NumberFormatter
		// subclasses, and NumberFormatter extends DefaultFormatter.
		return new DefaultFormatterFactory(
				new DelegatingFormatter((DefaultFormatter) basicFactory.getDefaultFormatter()),
				new DelegatingFormatter((DefaultFormatter) basicFactory.getDisplayFormatter()),
				new DelegatingFormatter((DefaultFormatter) basicFactory.getEditFormatter()));
	}// wrapFactory()


	private static NumberFormatter percentFormatter(final int intDigits, final int fractionDigits) {
		NumberFormat percentInstance = NumberFormat.getPercentInstance();
		// With fractionDigits 1, the value 0.125 shows as 12.5% and 0.12 shows as 12%, since
		// trailing fraction zeros are not forced.
		percentInstance.setMinimumIntegerDigits(intDigits);
		percentInstance.setMinimumFractionDigits(0);
		percentInstance.setMaximumFractionDigits(fractionDigits);
		return new NumberFormatter(percentInstance);
	}// percentFormatter()


	public static NumberFormatter decimalFormatter() {
		DecimalFormat format = new DecimalFormat();
		// In a locale with a dot separator, 2 shows as 2.0 and 1.23456 as 1.235.
		format.setMinimumFractionDigits(1);
		format.setMaximumFractionDigits(3);
		// убрать принудительное вхождение любых символов в число (+0; -0)
		format.setNegativeSuffix("");
		format.setPositiveSuffix("");
		return new NumberFormatter(format);
	}// decimalFormatter()


	private static NumberFormatter boundedDecimalFormatter() {
		DecimalFormat format = new DecimalFormat();
		format.setMaximumIntegerDigits(3);
		format.setMinimumFractionDigits(1);
		format.setMaximumFractionDigits(6);
		return new NumberFormatter(format);
	}// boundedDecimalFormatter()


	private static NumberFormatter groupingFormatter() {
		NumberFormat numberInstance = NumberFormat.getNumberInstance();
		return new GroupingFormatter(numberInstance);
	}// groupingFormatter()


	private static NumberFormatter fractionFormatter(final int fractionDigits) {
		NumberFormat numberInstance = NumberFormat.getNumberInstance();
		numberInstance.setMaximumFractionDigits(fractionDigits);
		// With 2 fraction digits, 3 shows as 3.0 and 3.14159 as 3.14. With 0, the minimum stays
		// untouched and 3.7 shows as 4.
		if (fractionDigits > 0)
			numberInstance.setMinimumFractionDigits(1);
		numberInstance.setMinimumIntegerDigits(1);
		return new SafeNumberFormatter(numberInstance);
	}// fractionFormatter()


	private static NumberFormatter integerFormatter() {
		NumberFormat numberInstance = NumberFormat.getNumberInstance();
		numberInstance.setMaximumFractionDigits(0);
		numberInstance.setMinimumIntegerDigits(1);
		return new NumberFormatter(numberInstance);
	}// integerFormatter()


	private static NumberFormatter groupedFractionFormatter(final int maxFractionDigits, final boolean doGrouping) {
		final NumberFormat numberInstance = NumberFormat.getNumberInstance();

		numberInstance.setMaximumFractionDigits(maxFractionDigits);
		// Unlike fractionFormatter, this forces one fraction digit even when maxFractionDigits is
		// 0, and NumberFormat then raises the maximum to 1 as well.
		numberInstance.setMinimumFractionDigits(1);
		numberInstance.setMinimumIntegerDigits(1);
		// Grouping is turned off on the NumberFormat itself, while doGrouping is handed to
		// GroupedFractionFormatter as both its second and its fourth argument.
		numberInstance.setGroupingUsed(false);
		final GroupedFractionFormatter numberFormatter = new GroupedFractionFormatter(numberInstance, doGrouping,
				maxFractionDigits, doGrouping);
		return numberFormatter;
	}// groupedFractionFormatter()


	public static double parseDoubleOrThrow(final JFormattedTextField field, final String description)
			throws ValidationException2 {
		List<String> messages = new ArrayList<String>();
		// Same pattern as the float and int variants, but an empty field gives NaN here rather
		// than 0.
		double r = parseDoubleCollecting(field, description, messages);
		if (messages.size() > 0)
			throw new ValidationException2(messages.get(0));
		return r;
	}// parseDoubleOrThrow()

	/**
	 * - для пустого поля возвращает Double.NaN; при ошибке разбора добавляет
	 * описание в messages и также возвращает Double.NaN.
	 */
	public static double parseDoubleCollecting(final JFormattedTextField field, final String description,
			final List<String> messages) {
		Object value;
		try {
			value = commitAndGetValue(field, description);
		} catch (ValidationException2 e) {
			messages.add(e.getMessage());
			return Double.NaN;
		}
		/**
		 * не дожидаясь ошибки преобразования строки, сразу возвращаем NaN
		 */
		if (value == null || (value instanceof String && ((String) value).length() == 0))
			return Double.NaN;
		// Requires a Number at this point; a non-empty String value fails this cast.
		Number n = (Number) value;
		return n.doubleValue();
	}// parseDoubleCollecting()

	public static DefaultFormatterFactory textFactory(final String promptInEmptyMode) {
		// Each role gets its own QuantityFormatter instance, all built with the same prompt.
		return new DefaultFormatterFactory(new QuantityFormatter(promptInEmptyMode), new QuantityFormatter(promptInEmptyMode),
				new QuantityFormatter(promptInEmptyMode));
	}// textFactory()

}// FormatterFactories
