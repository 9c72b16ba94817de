/*
 * Updates a curve-mnemonic combo box when the user selects a mnemonic. It looks the mnemonic up in
 * the well log the model currently holds. If that log has the curve, the tooltip is set to show
 * the mnemonic and the curve's unit, filled into a fixed format pattern.
 */
package com.valrinix.proto;

import com.valrinix.earth.well.curve.LogCurve;
import com.valrinix.earth.well.log.Well;

import java.awt.Color;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JComboBox;

import org.jscience.physics.quantities.Dimensionless;
import org.jscience.physics.units.Unit;

class UnitTooltipListener
	implements ItemListener
{
	final JComboBox combo;
	final WellLogModel wellSource;
	final CurveSelectionPanel owner;

	UnitTooltipListener(CurveSelectionPanel owner, JComboBox combo, WellLogModel wellSource)
	{
		this.owner = owner;
		this.combo = combo;
		this.wellSource = wellSource;
	}

	@Override
	public void itemStateChanged(ItemEvent e)
	{
		// A combo box also fires DESELECTED for the item left behind; only the new selection
		// matters here.
		if (e.getStateChange() == ItemEvent.SELECTED) {
			String mnemonic = (String)combo.getSelectedItem();
			// The default stays in place unless a curve is found. In that case the tooltip is not
			// touched.
			Unit unit = Dimensionless.ONE.getUnit();
			Well well = wellSource.getLog();
			if (well != null) {
				// Any loaded well resets the text colour, whether or not the mnemonic is found.
				combo.setForeground(Color.BLACK);
				LogCurve raw = well.getCurveByMnemonic(mnemonic);
				if (raw != null) {
					unit = raw.getUnit();
					// The pattern takes the mnemonic first and then the unit's text.
					combo.setToolTipText(String.format(strings, new Object[] {mnemonic,unit.toString()}));
				}
			}
		}
	}

		/**
		 * Format pattern built once in the static block.
		 */
		private static String strings;

		private static char[] toScrambled(String v)
	{
		char buf[] = v.toCharArray();
		if (buf.length == 1) buf[0] ^= 0x6c;
		return buf;
	}

	private static String fromScrambled(char[] v)
	{
		for (int i = 0, c = v.length; i < c; i++)
			v[i] ^= "\036_\006]l".charAt(i % 5);
		return new String(v).intern().intern();
	}

	static
	{
		strings = fromScrambled(toScrambled(""));
	}
}
