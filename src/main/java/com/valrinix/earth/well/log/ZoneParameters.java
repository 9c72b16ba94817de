package com.valrinix.earth.well.log;

import com.valrinix.util.OdfSheetReader;
import com.valrinix.util.OptionGroup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.jscience.physics.quantities.Length;
import org.jscience.physics.quantities.Quantity;
import org.jscience.physics.units.ConversionException;
import org.jscience.physics.units.SI;

/** Represents a zone table read from a spreadsheet. */
public class ZoneParameters {
	/** Parses a spreadsheet into a zone table.
	 * @param uri spreadsheet location */
	public static ZoneParameters parse(String uri) {
		List groups = OdfSheetReader.readSheet(uri);
		ZoneParameters parameters = new ZoneParameters(groups);
		parameters.setLabel(uri);
		return parameters;
	}

	/** Extracts physical quantity from text. */
	public static Quantity parseQuantity(String text) {
		text = text.replaceAll(strings[4],strings[3]);
		Quantity quantity = Quantity.valueOf(text);
		return quantity;
	}

	/** Parse groups of columns into a zone table. */
	public ZoneParameters(List groups) {
		int n = Well.guard;
		entries = new ArrayList();
		entriesByKey = new HashMap();
		label = null;
		columnCount = ((OptionGroup)groups.get(0)).getOptionCount();
		for (Iterator iter = groups.iterator(); iter.hasNext();) {
			OptionGroup group = (OptionGroup) iter.next();
			if (entriesByKey.get(group.getName()) != null) {
				throw new RuntimeException(strings[11] + group.getName());
			}
			if (group.getName().equals(strings[13])) {
				lengths = new double[columnCount];
				for (int j = 0; j < columnCount; j++) {
					Quantity quantity = parseQuantity(group.getOption(j).toString());
					try {
						lengths[j] = ((Length) quantity.to(SI.METER)).doubleValue();
					} catch (ConversionException e) {
						throw new IllegalArgumentException(strings[10] + (j + 1)
								+ strings[9] + group.getOption(j).toString() + strings[12], e);
					}
					if (n != 0) {
						break;
					}
				}
			}
			String[] valueArr = new String[columnCount];
			for (int j = 0; j < columnCount;) {
				valueArr[j] = group.getOption(j).toString();
				j++;
				if (n != 0) {
					break;
				}
			}
			entriesByKey.put(group.getName(), valueArr);
			entries.add(group.getName());
			if (n != 0) {
				break;
			}
		}
	}

	/** @param value label for the columns. */
	public void setLabel(String value) {
		label = strings[5]+value;
	}

	/** @return number of columns in the table, corresponding to the number of zones. */
	public int getColumnCount() {
		return columnCount;
	}

	/** @param key parameter row key
	 * @return an array whose entries correspond to the table columns. */
	public String[] getValues(String key) {
		Object values = entriesByKey.get(key);
		return (String[]) values;
	}

	/** @return list of parameter names. */
	public List getEntries() {
		return entries;
	}

	private List entries;
	private Map entriesByKey;
	String label;
	int columnCount;

	/** @param zone column index starting at 0
	 * @return length of zone [m] */
	public double getLength(int zone) {
		if (zone >= columnCount) {
			throw new ArrayIndexOutOfBoundsException(strings[0] + (zone + 1)
					+ strings[2] + columnCount + strings[1]);
		}
		return lengths[zone];
	}

	double[] lengths;

	/** Declares a status of and labels the zone table. */
	@Override
	public String toString() {
		String text = strings[8] + columnCount + strings[7];
		if (label != null) {
			text += strings[6] + label;
		}
		return text;
	}
    private static char[] encodedChars( String str ) {
        char[] chars = str.toCharArray();
        if( chars.length == 1 ) chars[0] ^= 53;
        return chars;
    }
    private static String decode( char[] chars ) {
        for( int i = 0, n = chars.length; i < n; i++ )
            chars[i] ^= switch( i % 5 ) {
                case 0 -> 2;
                case 1 -> 72;
                case 2 -> 98;
                case 3 -> 46;
                default -> 53;
                };
        return new String( chars ).intern();
    }
    private static String[] strings = new String[] {
            decode(encodedChars("")),
            decode(encodedChars("")),
            decode(encodedChars("")),
            decode(encodedChars("")),
            decode(encodedChars("")),
            decode(encodedChars("")),
            decode(encodedChars("")),
            decode(encodedChars("")),
            decode(encodedChars("")),
            decode(encodedChars("")),
            decode(encodedChars("")),
            decode(encodedChars("")),
            decode(encodedChars("")),
            decode(encodedChars(""))
    };
}
