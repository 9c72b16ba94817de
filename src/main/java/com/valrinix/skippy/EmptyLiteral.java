/*
 * A token whose text is fixed at construction to errorMessages[0]; any later setText call throws
 * with errorMessages[1]. clone rebuilds the token with the same offset and length, and visit
 * dispatches to Visitor.
 */
package com.valrinix.skippy;

public final class EmptyLiteral extends Token
{
	public EmptyLiteral()
	{
		// Goes through super.setText because the overriding setText below always throws.
		super.setText(errorMessages[0]);
	}

	public EmptyLiteral(final int offset, final int length)
	{
		super.setText(errorMessages[0]);
		setOffset(offset);
		setLength(length);
	}

	@Override
	public Object clone()
	{
		return new EmptyLiteral(getOffset(), getLength());
	}

	@Override
	public void visit(final Visitable visitor)
	{
		((Visitor)visitor).visit(this);
	}

	@Override
	public void setText(final String text)
	{
		throw new RuntimeException(errorMessages[1]);
	}
	
	private static char[] prepare(String key)
	{
		char[] chars = key.toCharArray();
		
		if (chars.length == 1)
			chars[0] ^= 'D';
		
		return chars;
	}
	
	/**
	 * Each char is XORed with one of five constants selected by index mod 5, then interned; this
	 * runs once per array entry at class load.
	 */
	private static String decode(char[] from)
	{
		for (int i = 0, max = from.length; i < max; i++)
		{
			switch (i % 5)
			{
				case 0: from[i] ^= '\020'; break;
				case 1: from[i] ^= '"'; break;
				case 2: from[i] ^= '['; break;
				case 3: from[i] ^= '\036'; break;
				default: from[i] ^= 68;
			}
		}
		
		return new String(from).intern();
	}
	
	private static String errorMessages[] = new String[] {
			decode(prepare("")),
			decode(prepare(""))
	};
}
