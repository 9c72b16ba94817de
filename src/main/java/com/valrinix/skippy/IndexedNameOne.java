/*
 * A token with fixed text. Each constructor sets the text to the first static message through
 * super.setText. The overriding setText always throws a RuntimeException carrying the second
 * message, so the text cannot be changed afterwards. clone rebuilds the token from offset and
 * length alone.
 */
package com.valrinix.skippy;

public final class IndexedNameOne extends Token
{
	private static String[] messages = {
decodePrefix(preparePrefix("")),
decodePrefix(preparePrefix(""))
	};

	public IndexedNameOne()
	{
		super.setText(messages[0]);
	}

	public IndexedNameOne(int offset, int length)
	{
		super.setText(messages[0]);
		setOffset(offset);
		setLength(length);
	}

	public Object clone()
	{
		return new IndexedNameOne(getOffset(), getLength());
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
	        result[0] ^= 'e';
	    }
	    return result;
	}

	private static
	String decodePrefix(char str[])
	{
	    int key[] = {112, 116, 78, 100, 101};
	    int len = str.length;
	    for(int i = 0; i < len; i++) {
	        str[i] ^= (char)key[i%key.length];
	    }
	    return new String(str).intern();
	}

}
