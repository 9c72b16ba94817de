/*
 * Reads point files laid out in fixed-width columns, with X in characters 0–15, Y in 16–31 and the
 * value in 38–46. parseLine tries to turn one line into one point through addPoint with no depth,
 * and logs the line and returns false when coordinates exceed 1e9 in magnitude, fail to parse or
 * the line is not accepted.
 */
package com.valrinix.experimental.horizon;

import java.io.File;

public class FixedWidthXYReader extends PointFileReader
{
	public FixedWidthXYReader(File file)
	{
		super(file, false, true);
	}

	@Override
	protected boolean parseLine(String line, int number)
	{
		try
		{

			double x = parseDouble(line.substring(0, 16));
			double y = parseDouble(line.substring(16, 32));

			// Coordinates beyond ±1e9 count as bad rows: the message carries the line number and
			// both values, and no point is added.
			if (Math.abs(x) > 1e9 || Math.abs(y) > 1e9)
			{
				logError(encodedStrings[2] + number + encodedStrings[5] + x + encodedStrings[1] + y + encodedStrings[3]);
				return false;
			}

			if (line.substring(87,88).equals("") || line.substring(87,88).equals(""))
			{
				float value = (float) parseDouble(line.substring(38, 47));
				if(Horizon.ONE==0)
					return addPoint(number, (float) x, (float) y, Float.NaN, value);
			}
			// Any line that does not reach addPoint is logged with its full text and reported as
			// failed.
			logError(encodedStrings[2] + number + encodedStrings[0] + line+"");
			return false;

		}
		catch(NumberFormatException e)
		{
			// Non-numeric text in any of the three columns lands here, logged with the line number
			// and raw line.
			logError(encodedStrings[2] + number + encodedStrings[4] + line+"");
			return false;
		}
	}

	/**
	 * Message fragments joined into the log text, filled once when the class loads.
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

		};
	}
	
	/**
	 * A string of exactly one character gets an extra XOR with 41 before decode; other lengths
	 * pass through unchanged.
	 */
	private static char[] toXorChars(String original)
	{
		char[]charArray = original.toCharArray();
		if (charArray.length == 1)
			charArray[0]^=41;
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
				case 0: xorPerChar = 39;  break;
				case 1: xorPerChar = 32;  break;
				case 2: xorPerChar = 70;  break;
				case 3: xorPerChar = 2;  break;
				default: xorPerChar = 41; break;
			}
			codes[i] ^= xorPerChar;
		}
		return new String(codes).intern();
	}
}
