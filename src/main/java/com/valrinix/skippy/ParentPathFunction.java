package com.valrinix.skippy;

import java.io.File;

public class ParentPathFunction extends AbstractFunction
{
	private static String[] messages = new String[2];
	static
	{
		String[] messages2 = messages;
		messages2[0] = decodeString(prepareChars(""));
		messages2[1] = decodeString(prepareChars(""));
	}

	@Override
	public String getName()
	{
		return messages[1];
	}

	public ParentPathFunction()
	{
		super(ValueType.string, new ParamSpec[] 
			{ParamSpec.ofString(messages[0])});
	}

	// Cuts the path at the last match of the marker that follows the final
	// separator; the whole path is returned when there is no such match.
	@Override
	public Value invoke(Interpreter interp, Value[] args)
	{
		int limit = -1;
		boolean earlyExit = AbstractValue.earlyExit;
		StringValue param0 = interp.evalString(args[0]);

		// Only search after the last separator character.
		int last = param0.value.lastIndexOf(File.separatorChar);
		int end = param0.value.indexOf("", last + 1);
		while (end != -1)
		{
			limit = end;
			end = param0.value.indexOf("", limit + 1);
			if (earlyExit)
			{
				break;
			}
		}

		// Now make the cut
		if (limit == -1)
		{
			limit = param0.value.length();
		}
		return new StringValue(param0.value.substring(0, limit));
	}

	private static char[] prepareChars(String s)
	{
		char[] charArray = s.toCharArray();
		if (charArray.length ==  1)
		{
			charArray[0] = (char)(charArray[0] ^ 0x2d);
		}
		return charArray;
	}

	private static String decodeString(char[] charArray)
	{
		int length = charArray.length;
		char[] array = charArray;
		for (int i = 0; (length = length) > i; ++i)
		{
			char[] array2 = array;
			int n = i;
			char c = array2[n];
			char c2;
			switch (i % 5)
			{
				case 0:
				{
					c2 = 21;
					break;
				}
				case 1:
				{
					c2 = 44;
					break;
				}
				case 2:
				{
					c2 = 64;
					break;
				}
				case 3:
				{
					c2 = 102;
					break;
				}
				default:
				{
					c2 = 45;
					break;
				}
			}
			array2[n] = (char)(c ^ c2);
		}
		return new String(array).intern();
	}
}
