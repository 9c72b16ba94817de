package com.valrinix.skippy;

/**
 * A token whose text is fixed and cannot be changed.
 */
public final class ReadOnlyIntRange extends Token
{

	/**
	 * Constructor.
	 */
	public ReadOnlyIntRange() {
		super.setText("");
	}

	/**
	 * Constructor.
	 */
	public ReadOnlyIntRange(int o, int l) {
		super.setText("");
		setOffset(o);
		setLength(l);
	}

	/**
	 * Returns a clone of this object.
	 */
	@Override
	public Object clone() {
		return new ReadOnlyIntRange(getOffset(), getLength());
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
		throw new RuntimeException(errorMessage);
	}

	private static String errorMessage = decode(prepare(""));

	private static char[] prepare(String o){
		char chars[] = o.toCharArray();
		if(chars.length== 1) {
			chars[0] = (char) (chars[0] ^ 0x70);
		}
		return chars;
	}

	private static String decode(char[] o) {
		int i = 0, n = o.length;
		while (i < n) {
			switch (i%5) {
				case 0:
					o[i] = (char) (o[i] ^ 'a');
					break;
				case 1:
					o[i] = (char) (o[i] ^ (char) 2);
					break;
				case 2:
					o[i] = (char) (o[i] ^ (char) 37);
					break;
				case 3:
					o[i] = (char) (o[i] ^ 'l');
					break;
				case 4:
					o[i] = (char) (o[i] ^ 'p');
					break;
			}
			i++;
		}
		return new String(o).intern();
	}
}
