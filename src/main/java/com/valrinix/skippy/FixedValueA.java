/*
 * Defines a token whose text always comes from the second entry of a static table. Both
 * constructors store that text through super.setText, and any later setText call on the token
 * throws with the first entry as its message. Cloning passes only the offset and length, because
 * the constructor supplies the text again.
 */
package com.valrinix.skippy;

@SuppressWarnings("all")
public final class FixedValueA extends Token {
	private static String[] texts = { decode(prepare("")),
			decode(prepare("")) };

	public FixedValueA() {
		super.setText(texts[1]);
	}

	public FixedValueA(int offset, int length) {
		super.setText(texts[1]);
		setOffset(offset);
		setLength(length);
	}

	@Override
	public Object clone() {
		return new FixedValueA(getOffset(), getLength());
	}

	@Override
	public void visit(Visitable visitor) {
		((Visitor) visitor).visit(this);
	}

	@Override
	public void setText(String text) {
		throw new RuntimeException(texts[0]);
	}

	private static char[] prepare(String str) {
		char[] ch = str.toCharArray();
		// Only a one-character input gets this extra mask; any other length reaches decode
		// unchanged.
		if (ch.length ==  1) {
			ch[0] = (char) (ch[0] ^ 0x48);
		}
		return ch;
	}

	// XORs the characters in place with a repeating five-value key
	private static String decode(char[] ch) {
		char[] result = ch;
		for (int i = 0; i < result.length; i++) {
			result[i] = (char) ((int) ch[i] ^ ((i % 5 == 0) ? 58
					: (i % 5 == 1) ? 126 : (i % 5 == 2) ? 86 : (i % 5 == 3) ? 91
							: 72));
		}
		return new String(result).intern();
	}
}
