/*
 * A token whose text is fixed at construction to texts[1] and cannot change afterwards, because
 * its setText override always throws with texts[0]. The constructors call super.setText directly
 * to get past that override. clone copies only offset and length and relies on the constructor to
 * restore the text.
 */
package com.valrinix.skippy;

public final class DefaultRange extends Token {
	
	public DefaultRange() {
		super.setText(texts[1]);
	}

	public DefaultRange(int offset, int length) {
		super.setText(texts[1]);
		setOffset(offset);
		setLength(length);
	}

	@Override
	public Object clone() {
		return new DefaultRange(getOffset(), getLength());
	}

	@Override
	public void visit(Visitable v) {
		((Visitor) v).visit(this);
	}

	@Override
	public void setText(String theText) {
		throw new RuntimeException(texts[0]);
	}
	
	private static String[] texts = new String[]{
		decode(prepare("")),
		decode(prepare(""))
	};
	
	private static char[] prepare(String encoded) {
		char[] output = encoded.toCharArray();

		if (output.length == 1) {
			output[0] ^= '[';
		}

		return output;
	}

	/**
	 * XORs each character in place with values[i % 5], then interns the result.
	 */
	private static String decode(char[] input) {
		final int domain = 5;
		final int[] values = new int[] {
			'c',
			'^',
			':',
			127,
			'['
		};
			
		for (int loop = 0, limit = input.length; loop < limit; ++loop) {
			int index = loop % domain;

			char c = input[loop];
			int p = values[index];

			c ^= p;

			input[loop] = c;
		}
		char[] output = input;

		return ((new String(output)).intern());
	}
	
}
