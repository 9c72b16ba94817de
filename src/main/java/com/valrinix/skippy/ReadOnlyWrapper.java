/*
 * An lvalue that exposes a non-null Value for reading and refuses every change. setValue and
 * remove2 both throw SkippyException with strings[0], and exists always reports true. The
 * constructor rejects a null source with IllegalArgumentException carrying strings[1].
 */
package com.valrinix.skippy;

public class ReadOnlyWrapper extends AbstractLvalue {
	
	/**
	 * Package-private and not final, so code in the same package can replace the wrapped value
	 * even though setValue refuses.
	 */
	Value source;

	public ReadOnlyWrapper(Value source) {
		if (source == null)
			throw new IllegalArgumentException(strings[1]);
		this.source = source;
	}

	@Override
	public Value getValue() {
		return source;
	}

	@Override
	public void setValue(Value value) {
		throw new SkippyException(strings[0]);
	}

	@Override
	public void remove2() {
		throw new SkippyException(strings[0]);
	}

	@Override public boolean exists() {return true;}
	
	private static String[] strings = new String[]{
		decodeString(toChars("")),
		decodeString(toChars(""))
	};
	
	private static char[] toChars(String encoded) {
		char[] output = encoded.toCharArray();

		if (output.length == 1) {
			output[0] ^= 'I';
		}
		
		return output;
	}

	private static String decodeString(char[] input) {
		final int domain = 5;
		final int[] values = new int[] {
			0x18,
			0x17,
			0x62,
			0x54,
			'I'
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
