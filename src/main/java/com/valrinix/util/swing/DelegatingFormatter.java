package com.valrinix.util.swing;

import java.text.ParseException;

import javax.swing.text.DefaultFormatter;

/**
 * Wraps a formatter of a field so that the field may be left blank: blank text is no value (null) and no value
 * shows as blank text; everything else goes to the wrapped formatter.
 */
final class DelegatingFormatter extends DefaultFormatter {

	private final DefaultFormatter delegate;

	DelegatingFormatter(DefaultFormatter delegate) {
		this.delegate = delegate;
		// Settings are copied once, so later changes to the delegate are not followed.
		setOverwriteMode(delegate.getOverwriteMode());
		setCommitsOnValidEdit(delegate.getCommitsOnValidEdit());
		setValueClass(delegate.getValueClass());
	}

	@Override
	public Object stringToValue(String text) throws ParseException {
		// Whitespace-only text also counts as blank. Other text goes to the delegate untrimmed.
		if (text == null || text.trim().length() == 0)
			return null;
		return delegate.stringToValue(text);
	}

	@Override
	public String valueToString(Object value) throws ParseException {
		if (value == null)
			return "";
		return delegate.valueToString(value);
	}
}
