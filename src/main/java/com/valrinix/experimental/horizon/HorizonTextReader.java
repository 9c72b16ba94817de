/*
 * Reads a text grid of horizon values into points. parseLine first collects header records chosen
 * by line prefix: value limits, grid size and cell step. The first line matching none of them
 * checks that the header is complete and starts a walk over the grid. Later data lines add points
 * at the walk's position, which steps Y down by stepY within a column and, at a column's end,
 * resets Y to endDepth and moves X on by stepX. Header values and the walk position are instance
 * state shared across calls, so lines must be fed in file order.
 */
package com.valrinix.experimental.horizon;

import com.valrinix.earth.well.log.LogRowParser;

import java.io.File;
import java.io.IOException;

public class HorizonTextReader extends PointFileReader
{
	/**
	 * Stay NaN until the properties record is read; the first non-header line throws IOException
	 * if any is still NaN.
	 */
	private double startTime = Double.NaN;
	private double startDepth = Double.NaN;
	private double endTime = Double.NaN;
	private double endDepth = Double.NaN;
	private float minimumValue = Float.NaN;
	private float maximumValue = Float.NaN;

	/**
	 * Zero means the size record has not been read, which also makes the start of the grid throw.
	 */
	private int columnCount = 0;
	private int rowCount = 0;

	/**
	 * pendingColumns counts columns still to fill, with -999 marking that surplus data was already
	 * reported; pendingRows counts rows left in the current column.
	 */
	private int pendingColumns;
	private int pendingRows;

	private double stepX = Double.NaN;				// X-increment between columns
	private double stepY = Double.NaN;				// Y-increment between rows

	/**
	 * Position of the next point; set to (startTime, endDepth) when the grid starts.
	 */
	private double currentX;
	private double currentY;
	/**
	 * Set once the header check passes; after that, unmatched lines are parsed as grid data.
	 */
	private boolean headerParsed = false;
	public HorizonTextReader(File file)
	{
		super(file, false, true);
	}

	@Override
	protected boolean parseLine(String line, int number) throws IOException
	{
		int one=Horizon.ONE;
		try
		{
			if (line.startsWith(encodedStrings[3]) || line.startsWith(encodedStrings[4]))
			{
				// Nothing to do for these lines
			}
			else if (line.startsWith(encodedStrings[12]))
			{
				// Global surface properties
				String tokens[] = LogRowParser.splitTokens(line, 0, ' ', '\t');
				// Tokens 1–6 of the properties record in order; a short record raises
				// ArrayIndexOutOfBoundsException, which is logged below.
				startTime = parseDouble(tokens[1]);
				startDepth = parseDouble(tokens[2]);
				endTime = parseDouble(tokens[3]);
				endDepth = parseDouble(tokens[4]);
				minimumValue = (float)parseDouble(tokens[5]);
				maximumValue = (float)parseDouble(tokens[6]);
			}
			else if (line.startsWith(encodedStrings[13]))
			{
				// Grid array size
				String tokens[] = LogRowParser.splitTokens(line, 0, ' ', '\t');
				// Row count comes first, then column count; a non-integer token throws
				// NumberFormatException, caught below.
				rowCount = Integer.valueOf(tokens[1]).intValue();
				columnCount = Integer.valueOf(tokens[2]).intValue();
			}
			else if (line.startsWith(encodedStrings[11]))
			{
				// Grid cell size
				String[] tokens = LogRowParser.splitTokens(line, 0, ' ', '\t');
				stepX = parseDouble(tokens[1]);
				stepY = parseDouble(tokens[2]);
			}
			else if (headerParsed)
			{
				// Grid data
				String tokens[] = LogRowParser.splitTokens(line, 0, ' ', '\t');
				for (String token:tokens)
				{
					// Once pendingColumns drops below zero, the rest of the line is dropped; the
					// first time this also logs and pins the counter at -999, so later lines stay
					// silent.
					if (pendingColumns < 0)
					{
						// Report surplus values only once
						if (pendingColumns != -999)
							logError(encodedStrings[5] + number + encodedStrings[1]);
						pendingColumns = -999;
						break;
					}
					double value = parseDouble(token);
					// Null value marker
					if (value == 10e29)
					{
						value = Double.NaN;
					}
					else if ((float)value < minimumValue || (float)value > maximumValue)
					{
						logError(encodedStrings[5] + number + encodedStrings[8]+value+encodedStrings[0]);
					}
					addPoint(number, (float)currentX, (float)currentY, Float.NaN, (float)value);
					// A column ends when Y has reached endTime or the row counter runs out; ||
					// short-circuits, so pendingRows is only decremented when the Y test fails.
					// With rowCount 3 and endTime well below, values land at endDepth,
					// endDepth-stepY and endDepth-2·stepY, and the third one triggers the reset as
					// --pendingRows reaches 0.
					if (currentY <= endTime || --pendingRows == 0)
					{
						// Prepare the next column: full row count, Y back at endDepth, X one step
						// along.
						pendingRows = rowCount;
						currentY = endDepth;
						currentX += stepX;
						pendingColumns--;
						if (one != 0)
						{
							currentY -= stepY;
						}
					}
					else
						currentY -= stepY;
					if (one == 0)
					{
						continue;
					}
					break;
				}
			}
			else
			{
				// First line after the header: validate it and start the grid walk
				if (!line.startsWith(encodedStrings[6]))
					logError(encodedStrings[5] + number + encodedStrings[2]);
				if (Double.isNaN(startTime)  || Double.isNaN(startDepth)
					|| Double.isNaN(endTime) || Double.isNaN(endDepth)
					|| Double.isNaN(minimumValue) || Double.isNaN(maximumValue)
					|| columnCount == 0 || rowCount == 0)
						throw new IOException(encodedStrings[9]);

				// A step is needed only on an axis with more than one cell, so a single-column
				// grid may omit stepX.
				if ((columnCount > 1 && Double.isNaN(stepX))
						|| (rowCount > 1 && Double.isNaN(stepY)))
					throw new IOException(encodedStrings[7]);

				headerParsed = true;
				// Same starting Y as the between-column reset, so every column begins at endDepth.
				currentX = startTime;
				currentY = endDepth;
				pendingColumns = columnCount;
				pendingRows = rowCount;
			}
		}
		catch (ArrayIndexOutOfBoundsException e)
		{
			// Records with too few tokens end here: the line is logged with its text and reported
			// as failed instead of throwing.
			logError(encodedStrings[5] + number + encodedStrings[14]+line+"");
			return false;
		}
		catch (NumberFormatException e)
		{
			logError(encodedStrings[5] + number + encodedStrings[10]+line+"");
			return false;
		}

		// Skipped, header and data lines all report success, even when out-of-range values were
		// logged.
		return true;
	}

	/**
	 * Message fragments joined into log and exception text, filled once when the class loads.
	 */
	private static String[] encodedStrings;
	static
	{
		encodedStrings = new String[] {
				decode(toXorChars("")),
				decode(toXorChars("")),
				decode(toXorChars("")),
				decode(toXorChars("")),
				decode(toXorChars("")),
				decode(toXorChars("")),
				decode(toXorChars("")),
				decode(toXorChars("")),
				decode(toXorChars("")),
				decode(toXorChars("")),
				decode(toXorChars("")),
				decode(toXorChars("")),
				decode(toXorChars("")),
				decode(toXorChars("")),
				decode(toXorChars("")),
		};
	}
	
	/**
	 * A string of exactly one character gets an extra XOR with 18 before decode; other lengths
	 * pass through unchanged.
	 */
	private static char[] toXorChars(String original)
	{
		char[]charArray = original.toCharArray();
		if (charArray.length == 1)
			charArray[0]^=18;
		return charArray;
	}
	/**
	 * Each character is XORed with a key picked by its position modulo 5, and the result is
	 * interned.
	 */
	private static String decode(char[]codes)
	{
		int limit=codes.length;
		for (int i=0; i<limit; i++){
		int xorPerChar;
			switch(i % 5)
			{
				case 0: xorPerChar = 66;  break;
				case 1: xorPerChar = 32;  break;
				case 2: xorPerChar = 60;  break;
				case 3: xorPerChar = 72;  break;
				default: xorPerChar = 18; break;
			}
			codes[i] ^= xorPerChar;
		}
		return new String(codes).intern();
	}
}
