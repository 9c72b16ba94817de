/*
 * Defines a token with a fixed text, the second table entry, which is written once through
 * super.setText in either constructor. The overridden setText always throws, using the first table
 * entry as the exception message. clone rebuilds the token from its offset and length alone.
 */
package com.valrinix.skippy;

@SuppressWarnings("all")
public final class FixedValueB extends Token {
	private static String[] texts = { decode(prepare("")),
			decode(prepare("")) };

	public FixedValueB() {
		super.setText(texts[1]);
	}

	public FixedValueB(int offset, int length) {
		super.setText(texts[1]);
		setOffset(offset);
		setLength(length);
	}

	@Override
	public Object clone() {
		return new FixedValueB(getOffset(), getLength());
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
		// The single-character mask runs before decode, so such a string is transformed twice;
		// longer or empty input skips this step.
		if (ch.length ==  1) {
			ch[0] = (char) (ch[0] ^ 0x4F);
		}
		return ch;
	}

	// XORs the characters in place with a repeating five-value key
	private static String decode(char[] ch) {
		char[] result = ch;
		for (int i = 0; i < result.length; i++) {
			result[i] = (char) ((int) ch[i] ^ ((i % 5 == 0) ? 88
					: (i % 5 == 1) ? 3 : (i % 5 == 2) ? 59 : (i % 5 == 3) ? 22
							: 79));
		}
		return new String(result).intern();
	}
}
