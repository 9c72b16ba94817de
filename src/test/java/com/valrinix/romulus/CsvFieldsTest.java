/*
 * Checks how a CSV trace line is cut into value strings and which lines carry no record.
 */
package com.valrinix.romulus;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The values of a CSV trace line: split on white space or separators, up to a comment. */
public class CsvFieldsTest {

	@Test
	public void valuesEndAtWhiteSpaceOrAnySeparatorAndBeforeAComment() {
		// Comma, semicolon, bar, colon, slash, backslash, tab and space all separate values.
		// Leading and trailing blanks yield nothing.
		assertArrayEquals(new String[] { "12.5", "-3", "4", "5", "6", "7", "8", "9" },
				CsvDataSource.splitFields("  12.5, -3;4|5:6/7\\8\t9  # note"));
		// A comment needs no blank before its hash sign.
		assertArrayEquals(new String[] { "1", "2" }, CsvDataSource.splitFields("1 2#3"));
	}

	@Test
	public void separatorsAfterASeparatorAddNoEmptyValues() {
		// A run of separators counts as one, and a trailing separator adds nothing.
		assertArrayEquals(new String[] { "1", "2", "3" }, CsvDataSource.splitFields("1,,2, ;3,"));
	}

	@Test
	public void blankAndCommentLinesCarryNoRecord() {
		assertTrue(CsvDataSource.isBlankOrComment(" \t"));
		assertTrue(CsvDataSource.isBlankOrComment("  # inline crossline value"));
		assertFalse(CsvDataSource.isBlankOrComment(" 1 2 3 # note"));
	}
}
