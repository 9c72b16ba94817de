/*
 * An interpreter exception that carries its own message. The message is given directly or built
 * from an expected type and the offending value, and a cause can be attached. Message fragments
 * and the type name come from a table built when the class loads.
 */
package com.valrinix.skippy;

public class ProcessingException extends SkippyException {
	
	public ProcessingException(String message) {
		// getMessage is overridden to return this field, so the superclass's message is never
		// used.
		this.message = message;
	}
	
	public ProcessingException(String message, Exception cause) {
		this.message = message;

		// The cause is attached after construction through initCause, which Throwable allows only
		// once per instance.
		initCause(cause);
	}
	
	public ProcessingException(ValueType expected, Value value) {
		// The message is the value's props text, then the actual type, then the expected type,
		// joined by fragments 0 and 1.
		message = value.props().value
			+ messages[0] + value.type().toString()
			+ messages[1] + expected.toString();
	}

	public ProcessingException(ValueType expected, Value value, Exception cause) {
		// Reuses the type-based message, then attaches the cause.
		this(expected, value);
		initCause(cause);
	}

	@Override
	public String getMessage() {
		return message;
	}
	
	@Override
	public String getTypeName() {
		// The type name is table entry 2.
		return messages[2];
	}
	
	private String message;
	
	/**
	 * A fixed serialVersionUID keeps the serialized form stable across builds.
	 */
	private static final long serialVersionUID = -3537756555043534186L;
	
	private static String[] messages = new String[]{
		decodeString(toXorChars("")),
		decodeString(toXorChars("")),
		decodeString(toXorChars(""))
	};

	private static char[] toXorChars(String encoded) {
		char[] output = encoded.toCharArray();

		// Only a one-character input has its first char XORed with a space.
		if (output.length == 1) {
			output[0] ^= ' ';
		}

		return output;
	}

	private static String decodeString(char[] input) {
		final int domain = 5;
		final int[] values = new int[] {
			'K',
			28,
			31,
			45,
			' '
		};
			
		// Each char is XORed with values[loop % 5], so the five keys repeat across the string.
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
