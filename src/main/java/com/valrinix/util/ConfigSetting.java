/*
 * Holds a labelled, keyed setting as text and turns it into a value through its StringConvertible
 * accessor, where an override text, when non-null, takes precedence over the default text.
 */
package com.valrinix.util;

/**
 * <p>
 * A labelled configuration setting whose text is parsed on demand.
 * </p>
 *
 */

class ConfigSetting
{
	public String label;
	public String key;

	public String defaultText = null;
	public String overrideText = null;
	public boolean enabled = true;

	public StringConvertible accessor = null;

	final OptionParser op;

	public ConfigSetting(OptionParser op, String label, String key, StringConvertible accessor)
	{
		this.op = op;
		this.label = label;
		this.key = key;
		this.accessor = accessor;
	}

	public ConfigSetting(OptionParser op, String label, String key, String defaultText, StringConvertible accessor)
	{
		this.op = op;
		this.label = label;
		this.key = key;
		this.defaultText = defaultText;
		this.accessor = accessor;
	}

	public ConfigSetting(OptionParser op, String label, String key, String defaultText, StringConvertible accessor, boolean enabled)
	{
		this.op = op;
		this.label = label;
		this.key = key;
		this.defaultText = defaultText;
		this.accessor = accessor;
		this.enabled = enabled;
	}

	public Object getValue()
	{
		// Parses again on every call and caches nothing; a null accessor throws
		// NullPointerException, and with neither text set the accessor receives null.
		return accessor.parse(currentText());
	}

	public String currentText()
	{
		// Example: default "5" with override null gives "5"; setting the override to "7" gives
		// "7"; setting it back to null falls back to "5".
		return (overrideText == null) ? defaultText : overrideText;
	}

	@Override
	public String toString()
	{
		return label + "[" + currentText() + "]";
	}
}
