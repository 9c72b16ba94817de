package com.valrinix.earth.well.log;

import com.valrinix.util.ui.Message;

import java.util.Collections;

/**
 * Data representation as a matrix.  Input row data is checked for consistent column
 * count before being split out into column oriented data.
 */
public class LogMatrix extends LogRecordList {
	public LogMatrix() {
		super(new LogRowParser(1));
	}
	
	public double[][] toMatrix() {
		boolean testNow = AbstractParser.testMode;

		double[][] matrix = new double[((double[]) rows.get(0)).length][rows.size()];
		int errorCount = 0;
		for (int j = 0; j < rows.size(); j++) {
			if (((double[]) rows.get(j)).length == matrix.length) {
				for (int k = 0; k < matrix.length; k++) {
					matrix[k][j] = ((double[]) rows.get(j))[k];
					if (testNow)
						break;
				}
			} else {
				messages.addItem(Message.warning(stringTable[4] + (j + 1) + stringTable[2] + ((double[]) rows.get(j)).length + stringTable[3] + matrix.length + stringTable[1]));
				errorCount++;
				if (errorCount > 20) {
					messages.addItem(Message.error(stringTable[0]));
					break;
				}
			}
			if (testNow)
				break;
		}
		return matrix;
	}
	
	/**
	 * Sort the internal data rows by the value in the specified column.
	 *
	 * @param column the column by which to sort
	 */
	public void sortByColumn(int column) {
		Collections.sort(rows, new ColumnComparator(column));
	}
	
	private static String[] stringTable = {
		xorDecode(toXorChars("")), 
		xorDecode(toXorChars("")), 
		xorDecode(toXorChars("")), 
		xorDecode(toXorChars("")), 
		xorDecode(toXorChars("")), 
	};
	
	private static char[] toXorChars(String s) {
		char[] c = s.toCharArray();
		if (c.length == 1) {
			c[0] ^= 94;
		}
		return c;
	}
	
	private static String xorDecode(char[] c) {
		for (int j = 0, m = c.length; j < m; ++j) {
			switch (j % 5) {
			case 0:
				c[j] ^= 33;
				break;
			case 1:
				c[j] ^= 95;
				break;
			case 2:
				c[j] ^= 36;
				break;
			case 3:
				c[j] ^= 74;
				break;
			default:
				c[j] ^= 94;
				break;
			}
		}
		return new String(c).intern();
	}
}
