/*
 * A token whose text is fixed. Both constructors set it through super.setText, and the overriding
 * setText always throws a RuntimeException, so callers cannot replace the text afterwards. clone
 * passes only the offset and length and relies on the constructor to set the text again.
 */
package com.valrinix.skippy;

public final class EmptyNameIndex extends Token
{
	private static String message = decodePrefix(preparePrefix(""));

	public EmptyNameIndex()
	{
		super.setText("");
	}

	public EmptyNameIndex(int offset, int length)
	{
		super.setText("");
		setOffset(offset);
		setLength(length);
	}

	public Object clone()
	{
		return new EmptyNameIndex(getOffset(), getLength());
	}

	public void visit(Visitable visitor)
	{
		((Visitor) visitor).visit(this);
	}

	public void setText(String text)
	{
		throw new RuntimeException(message);
	}

	private static
	char[] preparePrefix(String str)
	{
	    char result[] = str.toCharArray();
	    if (result.length == 1) {
	        result[0] ^= 'G';
	    }
	    return result;
	}

	private static
	String decodePrefix(char str[])
	{
	    int key[] = {106, 65, 113, 102, 71};
	    int len = str.length;
	    for(int i = 0; i < len; i++) {
	        str[i] ^= (char)key[i%key.length];
	    }
	    return new String(str).intern();
	}

}
