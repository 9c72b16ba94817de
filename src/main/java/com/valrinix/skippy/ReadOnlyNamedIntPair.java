package com.valrinix.skippy;

/**
 * A token whose text is fixed and cannot be changed.
 */
public final class ReadOnlyNamedIntPair extends com.valrinix.skippy.Token
{

	/**
	 * Constructor.
	 */
	public ReadOnlyNamedIntPair() {
		super.setText(messages[1]);
	}

	/**
	 * Constructor.
	 */
	public ReadOnlyNamedIntPair(int o, int l) {
		super.setText(messages[1]);
		setOffset(o);
		setLength(l);
	}

	/**
	 * Returns a clone of this object.
	 */
	@Override
	public Object clone() {
		return new ReadOnlyNamedIntPair(getOffset(), getLength());
	}

	/**
	 * Part of the visitor pattern.
	 */
	@Override
	public void visit(com.valrinix.skippy.Visitable v) {
		((com.valrinix.skippy.Visitor)v).visit(this);
	}

	/**
	 * Changing the text is not supported.
	 */
	@Override
	public void setText(String o) {
		throw new RuntimeException(messages[0]);
	}

	private static String[] messages = {decode(prepare("")),
			decode(prepare(""))};

	private static char[] prepare(String o){
		char chars[] = o.toCharArray();
		if(chars.length== 1) {
			chars[0] = (char) (chars[0] ^ 0x33);
		}
		return chars;
	}

	private static String decode(char[] o) {
		int i = 0, n = o.length;
		while (i < n) {
			switch (i%5) {
				case 0:
					o[i] = (char) (o[i] ^ '`');
					break;
				case 1:
					o[i] = (char) (o[i] ^ (char) 12);
					break;
				case 2:
					o[i] = (char) (o[i] ^ 'd');
					break;
				case 3:
					o[i] = (char) (o[i] ^ 'D');
					break;
				case 4:
					o[i] = (char) (o[i] ^ '3');
					break;
			}
			i++;
		}
		return new String(o).intern();
	}
}
