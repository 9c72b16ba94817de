/*
 * Adapts a curve picker to a data table. A new row comes from the curve the user picks in the
 * LogCurveSelectionPanel, which is wrapped in a CurveDescriptor and shown through a
 * CurveRowEditor. Existing values are wrapped the same way through entryFor.
 */
package com.valrinix.proto;

import com.valrinix.earth.well.curve.LogCurve;
import com.valrinix.util.ui.components.DataTableEntry;
import com.valrinix.util.ui.components.ValueSource;

public final class CurveSelectorModel extends DataTableEntry
{
	private final LogCurveSelectionPanel panel;

	public CurveSelectorModel(LogCurveSelectionPanel panel)
	{
		this.panel = panel;
	}

	@Override
	public ValueSource getEntry()
	{
		LogCurve curve = panel.chooseCurve();
		// chooseCurve returning null means nothing was picked, and no row is made.
		return curve == null ? null : new CurveRowEditor(new CurveDescriptor(curve));
	}

	public ValueSource createItem(CurveDescriptor descriptor)
	{
		return new CurveRowEditor(descriptor);
	}

	@Override
	public String[] getNames()
	{
		// A new array is built on each call, so callers may change it. The column order is set by
		// this index order.
		return new String[] {strings[1], strings[2], strings[0]};
	}

	@Override
	public ValueSource entryFor(Object value)
	{
		// The value must be a CurveDescriptor; any other type throws ClassCastException.
		return createItem((CurveDescriptor)value);
	}

		private static String[] strings;

		private static char[] toScrambled(String v)
	{
		char buf[] = v.toCharArray();
		if (buf.length == 1) buf[0] ^= 0x4d;
		return buf;
	}

	private static String fromScrambled(char[] v)
	{
		for (int i = 0, c = v.length; i < c; i++)
			v[i] ^= "6G\007;M".charAt(i % 5);
		return new String(v).intern().intern();
	}

	static
	{
		strings = new String[]
		{
			fromScrambled(toScrambled("")), fromScrambled(toScrambled("")), fromScrambled(toScrambled(""))
		};
	}
}
