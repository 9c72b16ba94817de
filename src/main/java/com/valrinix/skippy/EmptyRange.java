/*
 * A token with a fixed text set through super.setText in both constructors, because its own
 * setText override always throws with text2. clone copies only offset and length, and the
 * constructor supplies the text again.
 */
package com.valrinix.skippy;

public final class EmptyRange extends Token {
	
	public EmptyRange() {
		super.setText("");
	}

	public EmptyRange(int offset, int length) {
		super.setText("");
		setOffset(offset);
		setLength(length);
	}

	@Override
	public Object clone() {
		return new EmptyRange(getOffset(), getLength());
	}

	@Override
	public void visit(Visitable v) {
		((Visitor) v).visit(this);
	}

	/**
	 * Throws for every argument, so the text can never change after construction.
	 */
	@Override
	public void setText(String theText) {
		throw new RuntimeException(text2);
	}
	
	private static String text2 = decode(prepare(""));
	
	private static char[] prepare(String encoded) {
		char[] output = encoded.toCharArray();

		if (output.length == 1) {
			output[0] ^= 'H';
		}

		return output;
	}

	/**
	 * Cycles through the five values by position, XORs each character, and interns the string.
	 */
	private static String decode(char[] input) {
		final int domain = 5;
		final int[] values = new int[] {
			39,
			'|',
			43,
			'G',
			'H'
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
