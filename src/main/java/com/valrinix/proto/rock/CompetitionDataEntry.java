/*
 * Supplies the rows of a data table whose entries are PlotPoint values, each edited through a
 * BoundaryRowEditor tied to the shared CompetitionPanelFactory. A blank row starts from a new
 * point, while existing rows come from the table's objects, which are cast to points. The three
 * column headings join stored label strings with metric velocity and density units.
 */
package com.valrinix.proto.rock;

import com.valrinix.earth.properties.UnitSystem;
import com.valrinix.util.ui.components.DataTableEntry;
import com.valrinix.util.ui.components.ValueSource;

class CompetitionDataEntry extends DataTableEntry {
	final CompetitionPanelFactory factory;

	CompetitionDataEntry(CompetitionPanelFactory factory) {
		this.factory = factory;
	}

	@Override
	public ValueSource getEntry() {
		// A new row starts with null and both coordinates at zero, and is wrapped the same way as
		// an existing point.
		return createEntry(new PlotPoint(null, 0.0, 0.0));
	}

	public ValueSource createEntry(PlotPoint point) {
		return new BoundaryRowEditor(factory, point);
	}

	/**
	 * A one-character input has that character XORed with a fixed key before it reaches decode;
	 * any other length passes through unchanged.
	 */
	private static char[] toChars(String str) {
		char ch[] = str.toCharArray();
		if (ch.length == 1)
			ch[0] ^= 'y';
		return ch;
	}

	// XOR-decodes an obfuscated string constant.
	private static String decode(char obs[]) {
		for (int i = 0; i < obs.length; i++) {
			int x = 1;
			switch (i % 5) {
			case 0:
				x = 1;
				break;

			case 1:
				x = 45;
				break;

			case 2:
				x = 18;
				break;

			case 3:
				x = 26;
				break;

			default:
				x = 121;
				break;
			}
			obs[i] ^= x;
		}
		return new String(obs).intern();
	}

	/**
	 * Built once when the class loads; index 0 is the first heading, index 2 prefixes the velocity
	 * column and index 1 prefixes the density column, so array order differs from column order.
	 */
	private static String strings[] = { decode(toChars("")),
			decode(toChars("")), decode(toChars("")), };

	@Override
	public String[] getNames() {
		// Units come from UnitSystem.METRIC whatever the current display settings are.
		return (new String[] { strings[0],
				(new StringBuilder()).append(strings[2])
						.append(
								UnitSystem.METRIC.getVelocityUnit())
						.append("").toString(),
				(new StringBuilder()).append(strings[1]).append(
						UnitSystem.METRIC.getDensityUnit()).append("")
						.toString() });
	}

	@Override
	public ValueSource entryFor(Object obj) {
		// Throws ClassCastException if the table hands over an object that is not a PlotPoint.
		return createEntry((PlotPoint) obj);
	}
}
