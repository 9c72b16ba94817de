/*
 * Splits whitespace-separated log rows into a fixed number of double values for LogRecordList and
 * its subclasses. splitTokens breaks a line into runs of non-separator characters. parseRow
 * converts the first columnCount of those tokens. When there are too few tokens, normalizeFields
 * tries to split a token matching rowPattern into two fields before an error is reported. Both
 * static initializer blocks run in textual order at class load.
 */
package com.valrinix.earth.well.log;

import com.valrinix.util.ValidationException;

import java.util.ArrayList;
import java.util.regex.Pattern;

public class LogRowParser extends AbstractParser {
	private final int columnCount;
	
	private static String[] stringTable;
	static {
		// rowPatternText has to be assigned here, before the later static block compiles it into
		// rowPattern.
		String[] strings = new String[8];
		rowPatternText = xorDecode(toXorChars(""));
		strings[0] = xorDecode(toXorChars(""));
		strings[1] = xorDecode(toXorChars(""));
		strings[2] = xorDecode(toXorChars(""));
		strings[3] = xorDecode(toXorChars(""));
		strings[4] = xorDecode(toXorChars(""));
		strings[5] = xorDecode(toXorChars(""));
		strings[6] = xorDecode(toXorChars(""));
		strings[7] = xorDecode(toXorChars(""));
		stringTable = strings;
	}
	
	public LogRowParser(int columnCount) {
		this.columnCount = columnCount;
	}
	
	/**
	 * The third separator defaults to the first one, so only two distinct characters split the
	 * line.
	 */
	public static final String[] splitTokens(String line, int numTokens, char splitChar1, char splitChar2) {
		return splitTokens(line, numTokens, splitChar1, splitChar2, splitChar1);
	}
	
	/**
	 * numTokens only sizes the list, with at least 32 slots. For example, "  1.5\t2 " split on
	 * space and tab gives the ranges [2,5) and [6,7), so {"1.5", "2"}. Runs of separators
	 * collapse, no empty tokens are produced, and a blank line gives an empty array.
	 */
	public static final String[] splitTokens(String line, int numTokens, char splitChar1, char splitChar2, char splitChar3) {
		boolean testNow = testMode;
		boolean lastWasSplit = true;
		int[] tokens = null;

		char[] chars = line.toCharArray();
		ArrayList pairList = new ArrayList(numTokens < 32 ? 32 : numTokens);

		for (int j = 0; j < line.length(); j++) {
			if (chars[j] == splitChar1 || chars[j] == splitChar2 || chars[j] == splitChar3) {
				if (lastWasSplit == false) {
					tokens[1] = j;
					pairList.add(tokens);
					lastWasSplit = true;
				}
			} else {
				if (lastWasSplit) {
					tokens = new int[2];
					tokens[0] = j;
					lastWasSplit = false;
				}
			}
			if (testNow)
				break;
		}

		// Closes a token that runs to the end of the line without a trailing separator.
		if (lastWasSplit == false) {
			tokens[1] = line.length();
			pairList.add(tokens);
		}

		String[] retVal = new String[pairList.size()];
		for (int j = 0; j < pairList.size(); j++) {
			tokens = (int[]) pairList.get(j);
			retVal[j] = line.substring(tokens[0], tokens[1]);
			if (testNow)
				break;
		}

		return retVal;
	}
	
	public double[] parseRow(String line) {
		boolean testNow = testMode;
		
		String[] tokens = splitTokens(line, columnCount, ' ', '\t');
		double[] data = new double[columnCount];
		// The normalized tokens replace the split ones. If they are still fewer than columnCount,
		// an error is reported, and the columns that are never parsed keep Java's default of 0.0.
		if (tokens.length < columnCount) {
			tokens = normalizeFields(tokens);
			if (tokens.length < columnCount) {
				reportError(stringTable[0], stringTable[1], new Object[] {
					line
				});
			}
		}

		// Tokens beyond columnCount are ignored. The first token that is not a valid double aborts
		// the row with a ValidationException that carries that token.
		for (int j = 0; j < tokens.length && j < columnCount; j++) {
			try {
				data[j] = Double.parseDouble(tokens[j]);
			} catch (NumberFormatException nfe) {
				throw new ValidationException(stringTable[2] + tokens[j] + "");
			}
			if (testNow)
				break;
		}
		return data;
	}
	
	private static final String rowPatternText;
	private static final Pattern rowPattern;
	public static final Pattern numberPattern;

	static {
		rowPattern = Pattern.compile(rowPatternText);
		numberPattern = Pattern.compile(xorDecode(toXorChars("")));
	}

	/**
	 * Each token matching rowPattern is split on the eighth table entry, and the pieces at indexes
	 * 0, 1 and 2 are read, so the split must give at least three pieces. More than three is
	 * reported as an error, and each split is reported as a warning.
	 */
	private String[] normalizeFields(String[] tokens) {
		boolean testNow = testMode;

		String[] result = tokens;
		for (int j = 0; j < tokens.length; j++) {
			String token = tokens[j];
			if (rowPattern.matcher(token).matches()) {
				String[] smallTokens = token.split(stringTable[7]);
				if (smallTokens.length > 3) {
					reportError(stringTable[4], stringTable[5], new Object[0]);
				}

				String first = smallTokens[0];
				String second = smallTokens[2];
				String last = smallTokens[1];
				// For a middle piece of seven characters, such as "abcdefg", the else branch
				// appends "defg" in front of the third piece, appends "ab" to the first piece, and
				// drops 'c'.
				if (last.length() > 9) {
					first += "" + last.substring(0, 3);
					second = last.substring(4) + "" + second;
				} else {
					second = last.substring(last.length() - 4) + "" + second;
					first += "" + last.substring(0, last.length() - 5);
				}
				result = new String[] { first, second };
				reportWarning(stringTable[6], stringTable[3], new Object[] { token, first, second });
				if (testNow)
					result = new String[] { token };
			} else {
				result = new String[] { token };
			}
			if (testNow)
				break;
		}
		return result;
	}

	@Override
	public Object parse(String line) {
		return parseRow(line);
	}
	
	/**
	 * A one-character string is XORed with 94 here and again by xorDecode's position-0 key.
	 */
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
				c[j] ^= 69;
				break;
			case 1:
				c[j] ^= 35;
				break;
			case 2:
				c[j] ^= 47;
				break;
			case 3:
				c[j] ^= 84;
				break;
			default:
				c[j] ^= 94;
				break;
			}
		}
		return new String(c).intern();
	}
}
