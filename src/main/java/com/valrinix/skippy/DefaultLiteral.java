/*
 * A token whose text is fixed at construction to errorMessages[1]; any later setText call throws
 * with errorMessages[0]. clone keeps offset and length, and visit dispatches to Visitor.
 */
package com.valrinix.skippy;

public final class DefaultLiteral extends Token
{
	public DefaultLiteral()
	{
		// super.setText is called directly because this class's own setText override always
		// throws.
		super.setText(errorMessages[1]);
	}

	public DefaultLiteral(final int offset, final int length)
	{
		super.setText(errorMessages[1]);
		setOffset(offset);
		setLength(length);
	}

	@Override
	public Object clone()
	{
		return new DefaultLiteral(getOffset(), getLength());
	}

	@Override
	public void visit(final Visitable visitor)
	{
		((Visitor)visitor).visit(this);
	}

	@Override
	public void setText(final String text)
	{
		throw new RuntimeException(errorMessages[0]);
	}
	
	private static char[] prepare(String key)
	{
		char[] chars = key.toCharArray();
		
		if (chars.length == 1)
			chars[0] ^= '\020';
		
		return chars;
	}
	
	/**
	 * Applies a cycle of five XOR constants chosen by index mod 5 and interns the result, filling
	 * both array entries at class load.
	 */
	private static String decode(char[] from)
	{
		for (int i = 0, max = from.length; i < max; i++)
		{
			switch (i % 5)
			{
				case 0: from[i] ^= 'q'; break;
				case 1: from[i] ^= '\023'; break;
				case 2: from[i] ^= '"'; break;
				case 3: from[i] ^= '\05'; break;
				default: from[i] ^= '\020';
			}
		}
		
		return new String(from).intern();
	}
	
	private static String errorMessages[] = new String[] {
			decode(prepare("")),
			decode(prepare(""))
	};
}
