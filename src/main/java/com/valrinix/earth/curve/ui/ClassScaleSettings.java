/*
 * Holds one named class's custom scale limits: a name, an enabled flag and a Range2. It saves
 * itself through a memento, writes its fields through a CurveSettingsWriter when onFailure is
 * called, and reloads them through a CurvePropertiesLoader when onResult is called. ScaleSettings
 * keeps a list of these and copies each one field by field.
 */
package com.valrinix.earth.curve.ui;

import com.valrinix.util.AbstractWriter;
import com.valrinix.util.GraphSettingsStore;
import com.valrinix.util.Range2;
import com.valrinix.util.serialisation.Memento;
import com.valrinix.util.serialisation.MementoProvider;
import com.valrinix.util.serialisation.SerialisationException;
import com.valrinix.workflow.ResultListener;

import java.io.Serializable;

public class ClassScaleSettings implements Serializable, MementoProvider, ResultListener
{
	private String name;
	private boolean enabled;
	private Range2 range;
	private static String defaultName = decode(decodeChars(""));

	/**
	 * The default spans the whole double range, from -Double.MAX_VALUE to Double.MAX_VALUE, with
	 * custom limits switched off.
	 */
	public ClassScaleSettings()
	{
		this(defaultName, -Double.MAX_VALUE, Double.MAX_VALUE, false);
	}

	public ClassScaleSettings(String name, double minLimit, double maxLimit, boolean isUseCustomLimits)
	{
		super();
		this.name = name;
		this.range = new Range2(minLimit, maxLimit);
		this.enabled = isUseCustomLimits;
	}

	/**
	 * Every call builds a new memento from the current fields; getMemento delegates here.
	 */
	public MTCScaleSettingsPerClassMemento toMemento() throws SerialisationException
	{
		return new MTCScaleSettingsPerClassMemento(this);
	}

	public String getName()
	{
		return name;
	}

	public void setName(String name)
	{
		this.name = name;
	}

	public boolean isEnabled()
	{
		return enabled;
	}

	public void setEnabled(boolean enabled)
	{
		this.enabled = enabled;
	}

	public Range2 getRange()
	{
		return range;
	}

	/**
	 * Stores the caller's Range2 itself, so later changes to that object show up here.
	 */
	public void setRange(Range2 range)
	{
		this.range = range;
	}

	/**
	 * Writes this entry's fields to the given writer.
	 */
	@Override
	public void onFailure(AbstractWriter writer)
	{
		new CurveSettingsWriter(this, writer).writeSettings();
	}

	/**
	 * Overwrites this entry's fields from the store.
	 */
	@Override
	public void onResult(GraphSettingsStore ds)
	{
		new CurvePropertiesLoader(this, ds).applySettings();
	}

	@Override
	public Memento getMemento() throws SerialisationException
	{
		return toMemento();
	}

	private static char[] decodeChars(String x) {
		char[] data = x.toCharArray();
		if (data.length == 1)
			data[0] ^= '{';
		return data;
	}

	private static String decode(char[] data) {
		for (int i = 0, left = data.length; i < left; ++i) {
			data[i] ^= ("P4\u0015${".charAt(i % 5));
		}
		return new String(data).intern();
	}
}
