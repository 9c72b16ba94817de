/*
 * Maps curve type names to label entries, and through them to registry views and categories. A
 * fixed table of entries is built when the class loads, each pairing a selection role with a label
 * and a set of accepted names. findEntry uppercases the queried name and returns the first entry
 * whose names contain it, or the default entry if none does. lookupType turns the matching entry's
 * owner into a view from the registry. lookup maps a name holder to that owner's category.
 */
package com.valrinix.experimental.viewer;

import com.valrinix.experimental.PresetSelectionRole;
import com.valrinix.experimental.viewer.model.ViewerCurveRegistry;
import com.valrinix.experimental.viewer.model.ViewerModel3;

public class TypeLookup {
	/**
	 * Returned by findEntry when nothing matches; it is built with an empty name array.
	 */
	private static final LabelEntry defaultEntry = new LabelEntry(PresetSelectionRole.DEFAULT,
			decodeString(toXorChars("")), new String[0]);
	/**
	 * The pair and quad entries also sit at the end of entries, so they are searched last and can
	 * be found by name.
	 */
	private static final LabelEntry pairEntry = new LabelEntry(PresetSelectionRole.PAIR,
			decodeString(toXorChars("")), new String[]{"", decodeString(toXorChars(""))});
	private static final LabelEntry quadEntry = new LabelEntry(PresetSelectionRole.QUAD,
			decodeString(toXorChars("")), new String[]{"", decodeString(toXorChars("")),
			decodeString(toXorChars("")), decodeString(toXorChars(""))});
	/**
	 * Search follows this array's order, so when two entries accept the same name, the earlier one
	 * wins.
	 */
	private static final LabelEntry[] entries = {
			new LabelEntry(PresetSelectionRole.FIRST, decodeString(toXorChars("")),
					new String[]{decodeString(toXorChars(""))}),
			new LabelEntry(PresetSelectionRole.SECOND, decodeString(toXorChars("")),
					new String[]{decodeString(toXorChars("")), decodeString(toXorChars("")),
					decodeString(toXorChars("")), decodeString(toXorChars("")), decodeString(toXorChars(""))}),
			new LabelEntry(PresetSelectionRole.THIRD, decodeString(toXorChars("")),
					new String[]{decodeString(toXorChars("")), decodeString(toXorChars("")),
					decodeString(toXorChars("")), decodeString(toXorChars(""))}),
			new LabelEntry(PresetSelectionRole.FOURTH, decodeString(toXorChars("")),
					new String[]{decodeString(toXorChars("")), decodeString(toXorChars("")),
					decodeString(toXorChars("")), decodeString(toXorChars(""))}),
			new LabelEntry(PresetSelectionRole.FIFTH, decodeString(toXorChars("")),
					new String[]{decodeString(toXorChars(""))}),
			new LabelEntry(PresetSelectionRole.SIXTH, decodeString(toXorChars("")),
					new String[]{decodeString(toXorChars(""))}),
			new LabelEntry(PresetSelectionRole.SEVENTH, decodeString(toXorChars("")),
					new String[]{decodeString(toXorChars(""))}),
			new LabelEntry(PresetSelectionRole.EIGHTH, decodeString(toXorChars("")),
					new String[]{decodeString(toXorChars("")), decodeString(toXorChars("")),
					decodeString(toXorChars("")), decodeString(toXorChars(""))}),
			new LabelEntry(PresetSelectionRole.NINTH, decodeString(toXorChars("")),
					new String[]{decodeString(toXorChars("")), decodeString(toXorChars(""))}),
			new LabelEntry(PresetSelectionRole.TENTH, decodeString(toXorChars("")),
					new String[]{decodeString(toXorChars("")), decodeString(toXorChars("")),
					decodeString(toXorChars("")), decodeString(toXorChars(""))}),
			new LabelEntry(PresetSelectionRole.ELEVENTH, decodeString(toXorChars("")),
					new String[]{decodeString(toXorChars(""))}),
			new LabelEntry(PresetSelectionRole.TWELFTH, decodeString(toXorChars("")),
					new String[]{decodeString(toXorChars("")), decodeString(toXorChars("")),
					decodeString(toXorChars(""))}),
			new LabelEntry(PresetSelectionRole.THIRTEENTH, decodeString(toXorChars("")),
					new String[]{decodeString(toXorChars(""))}),
			new LabelEntry(PresetSelectionRole.FOURTEENTH, decodeString(toXorChars("")),
					new String[]{decodeString(toXorChars(""))}),
			new LabelEntry(PresetSelectionRole.FIFTEENTH, decodeString(toXorChars("")),
					new String[]{decodeString(toXorChars("")), decodeString(toXorChars(""))}),
			new LabelEntry(PresetSelectionRole.SIXTEENTH, decodeString(toXorChars("")),
					new String[]{decodeString(toXorChars("")), decodeString(toXorChars("")),
					decodeString(toXorChars("")), decodeString(toXorChars(""))}),
			new LabelEntry(PresetSelectionRole.SEVENTEENTH, decodeString(toXorChars("")),
					new String[]{decodeString(toXorChars("")), decodeString(toXorChars(""))}),
			new LabelEntry(PresetSelectionRole.EIGHTEENTH, decodeString(toXorChars("")),
					new String[]{decodeString(toXorChars(""))}),
			new LabelEntry(PresetSelectionRole.NINETEENTH, decodeString(toXorChars("")),
					new String[]{decodeString(toXorChars(""))}),
			pairEntry, quadEntry};
	/**
	 * The registry that lookupType asks for views; it is fixed for the life of this lookup.
	 */
	private final ViewerCurveRegistry recordSource;

	public TypeLookup(ViewerCurveRegistry displayInfoSource) {
		this.recordSource = displayInfoSource;
	}

	/**
	 * An unknown name still yields a view, for the default entry's owner, because findEntry
	 * returns either a table element or defaultEntry, never null.
	 */
	public ViewerModel3 lookupType(String curveTypeName) {
		com.valrinix.experimental.NamedRegistryItem plotType = this.findEntry(curveTypeName).owner;
		return this.recordSource.getOrAddView(plotType);
	}

	/** The physical quantity of the curve type (findEntry) of the curve name the holder holds; none while it holds none. */
	public com.valrinix.util.ValueWrapper lookup(com.valrinix.util.ValueWrapper curveName) {
		// A null name maps to null rather than to the default entry's category; any other value is
		// matched by its toString.
		return curveName.map((fj.F) name -> name == null ? null : findEntry(name.toString()).owner.category);
	}

	private LabelEntry findEntry(String curveTypeName) {
		// With loopGuard at zero, every entry is tried. Any non-zero value breaks after the first
		// entry, so only entries[0] can match and every other name falls back to defaultEntry.
		int guard = AbstractVolumeLayer.loopGuard;
		// Only the query is uppercased, using the default locale. For example, "well" is looked up
		// as "WELL", so the stored names are compared against the uppercased form.
		String upper = curveTypeName.toUpperCase();
		LabelEntry[] candidates = entries;
		int count = candidates.length;
		int index = 0;

		while (index < count) {
			LabelEntry e = candidates[index];
			if (e.items.contains(upper)) {
				return e;
			}

			++index;
			if (guard != 0) {
				break;
			}
		}

		return defaultEntry;
	}

	// Single-character constants carry an extra mask on their only char.
	private static char[] toXorChars(String s) {
		char[] chars = s.toCharArray();
		if (chars.length == 1) {
			chars[0] ^= 0x2c;
		}
		return chars;
	}

	// Removes the rotating XOR mask from an encoded constant.
	private static String decodeString(char[] chars) {
		// The key repeats every five characters. A one-character constant has already had its
		// extra mask removed in toXorChars before this loop runs.
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
				case 0:
					key = 46;
					break;
				case 1:
					key = 2;
					break;
				case 2:
					key = 109;
					break;
				case 3:
					key = 100;
					break;
				default:
					key = 44;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}
}
