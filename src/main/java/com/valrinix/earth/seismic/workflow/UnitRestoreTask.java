/*
 * Rebuilds a SurfaceLayersEntryPanel from a named section of a settings graph. It restores the
 * four unit selections and replaces the layer list with a new empty one. It then lets WellLoader3
 * fill that list with editors made by MediumEditorFactory and refreshes the panel.
 */
package com.valrinix.earth.seismic.workflow;

import com.valrinix.earth.well.WellLoader3;
import com.valrinix.util.DelegatingGraphSource;
import com.valrinix.util.GraphSettingsStore;

import java.util.ArrayList;

import org.jscience.physics.units.Unit;

class UnitRestoreTask extends DelegatingGraphSource
{

	public UnitRestoreTask(SurfaceLayersEntryPanel panel, GraphSettingsStore graphsettingsstore)
	{
		super(graphsettingsstore);
		owner = panel;
	}

	public void restoreUnits()
	{
		if (selectNamed(s[1]))
		{
			try
			{
				// Units are restored before any editor is created, because MediumEditor's
				// constructor converts each layer with the panel's unit getters.
				Unit unit = Unit.valueOf(getString(s[3]));
				SurfaceLayersEntryPanel.getLengthUnitModel(owner).setSelectedItem(unit);
				Unit unit1 = Unit.valueOf(getString(s[5]));
				SurfaceLayersEntryPanel.getVelocityUnitModel(owner).setSelectedItem(unit1);
				Unit unit2 = Unit.valueOf(getString(s[0]));
				SurfaceLayersEntryPanel.getSecondVelocityUnitModel(owner).setSelectedItem(unit2);
				Unit unit3 = Unit.valueOf(getString(s[2]));
				SurfaceLayersEntryPanel.getDensityUnitModel(owner).setSelectedItem(unit3);
				// A new list is installed before loading so that restored editors do not append to
				// the ones already shown.
				SurfaceLayersEntryPanel.setLayersFor(owner, new ArrayList());
				WellLoader3.loadIntoWithProgress(delegate, s[4], SurfaceLayersEntryPanel
						.getLayers(owner), new MediumEditorFactory(owner, null));
				// Refresh comes after loading so the panel shows the restored list.
				SurfaceLayersEntryPanel.refreshLayersFor(owner);
			}
			finally
			{
				// Always releases the graph, also when parsing or loading throws.
				releaseGraph();
			}
		}
	}

	// A single-character input gets an extra XOR before decoding
	private static char[] encodeChars(String str)
	{
		char[] chars = str.toCharArray();
		if (chars.length == 1)
			chars[0] ^= 0x3c;
		return chars;
	}

	// XOR-decodes the characters with a five-value repeating key
	private static String decodeString(char[] chars)
	{
		for (int i = 0; i < chars.length; i++)
		{
			int key;
			switch (i % 5)
			{
			case 0:
				key = 7;
				break;
			case 1:
				key = 1;
				break;
			case 2:
				key = 74;
				break;
			case 3:
				key = 62;
				break;
			default:
				key = 60;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	final SurfaceLayersEntryPanel owner;

	private static String s[];

	static 
	{
		s = (new String[] {
			decodeString(encodeChars("")), decodeString(encodeChars("")), decodeString(encodeChars("")), decodeString(encodeChars("")), decodeString(encodeChars("")), decodeString(encodeChars(""))
		});
	}
}
