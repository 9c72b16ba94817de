/*
 * Defines a fixed-text token where the table roles are swapped: the first entry becomes the text
 * and the second is the message thrown by setText. Construction bypasses the throwing override by
 * calling super.setText, and clone keeps only the offset and length.
 */
package com.valrinix.skippy;

@SuppressWarnings("all")
public final class FixedValueC extends Token {
	private static String[] texts = { decode(prepare("")),
			decode(prepare("")) };

	public FixedValueC() {
		super.setText(texts[0]);
	}

	public FixedValueC(int offset, int length) {
		super.setText(texts[0]);
		setOffset(offset);
		setLength(length);
	}

	@Override
	public Object clone() {
		return new FixedValueC(getOffset(), getLength());
	}

	@Override
	public void visit(Visitable visitor) {
		((Visitor) visitor).visit(this);
	}

	@Override
	public void setText(String text) {
		throw new RuntimeException(texts[1]);
	}

	private static char[] prepare(String str) {
		char[] ch = str.toCharArray();
		if (ch.length ==  1) {
			ch[0] = (char) (ch[0] ^ 0x58);
		}
		return ch;
	}

	// XORs the characters in place with a repeating five-value key
	private static String decode(char[] ch) {
		char[] result = ch;
		for (int i = 0; i < result.length; i++) {
			// The key is chosen by index modulo 5, so index 7 uses 107 and index 9 uses 88.
			result[i] = (char) ((int) ch[i] ^ ((i % 5 == 0) ? 5
					: (i % 5 == 1) ? 66 : (i % 5 == 2) ? 107 : (i % 5 == 3) ? 19
							: 88));
		}
		return new String(result).intern();
	}
}
