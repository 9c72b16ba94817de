/*
 * A token whose text is set once at construction through super.setText, because its own setText
 * override always throws with errorMessage. clone rebuilds the token with the same offset and
 * length.
 */
package com.valrinix.skippy;

public final class IntPairLiteral extends Token
{
	public IntPairLiteral()
	{
		super.setText("");
	}

	public IntPairLiteral(final int offset, final int length)
	{
		super.setText("");
		setOffset(offset);
		setLength(length);
	}

	@Override
	public Object clone()
	{
		return new IntPairLiteral(getOffset(), getLength());
	}

	@Override
	public void visit(final Visitable visitor)
	{
		((Visitor)visitor).visit(this);
	}

	@Override
	public void setText(final String text)
	{
		throw new RuntimeException(errorMessage);
	}
	
	private static char[] prepare(String key)
	{
		char[] chars = key.toCharArray();
		
		if (chars.length == 1)
			chars[0] ^= 'l';
		
		return chars;
	}
	
	/**
	 * Applies a five-step cycle of XOR constants by index mod 5 and interns the result; it runs
	 * once at class load to build errorMessage.
	 */
	private static String decode(char[] from)
	{
		for (int i = 0, max = from.length; i < max; i++)
		{
			switch (i % 5)
			{
				case 0: from[i] ^= 'h'; break;
				case 1: from[i] ^= 'b'; break;
				case 2: from[i] ^= 'i'; break;
				case 3: from[i] ^= 26; break;
				default: from[i] ^= 'l';
			}
		}
		
		return new String(from).intern();
	}
	
	private static String errorMessage = decode(prepare(""));
}
