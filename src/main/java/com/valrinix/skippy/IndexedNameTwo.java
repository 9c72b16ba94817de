/*
 * A token whose text is set once, to the first static message, in both constructors. Calling
 * setText on it always throws a RuntimeException with the second message. clone recreates the
 * token from offset and length and lets the constructor restore the text.
 */
package com.valrinix.skippy;

public final class IndexedNameTwo extends Token
{
	private static String[] messages = {
decodePrefix(preparePrefix("")),
decodePrefix(preparePrefix(""))
	};

	public IndexedNameTwo()
	{
		super.setText(messages[0]);
	}

	public IndexedNameTwo(int offset, int length)
	{
		super.setText(messages[0]);
		setOffset(offset);
		setLength(length);
	}

	public Object clone()
	{
		return new IndexedNameTwo(getOffset(), getLength());
	}

	public void visit(Visitable visitor)
	{
		((Visitor) visitor).visit(this);
	}

	public void setText(String text)
	{
		throw new RuntimeException(messages[1]);
	}

	private static
	char[] preparePrefix(String str)
	{
	    char result[] = str.toCharArray();
	    if (result.length == 1) {
	        result[0] ^= 'P';
	    }
	    return result;
	}

	private static
	String decodePrefix(char str[])
	{
	    int key[] = {48, 123, 28, 83, 80};
	    int len = str.length;
	    for(int i = 0; i < len; i++) {
	        str[i] ^= (char)key[i%key.length];
	    }
	    return new String(str).intern();
	}

}
