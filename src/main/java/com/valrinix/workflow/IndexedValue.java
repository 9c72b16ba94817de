/*
 * Holds one value stored in the context under a key, with a validity flag and an optional index.
 * Once invalidate is called, requireValue and accept both throw a WorkflowException instead of
 * returning the value; before that, both return the stored value unchanged.
 */
package com.valrinix.workflow;

/**
 * A value stored in the context under a key.
 */

public class IndexedValue<T> implements WorkflowResultSource {

	private final WorkflowClass key;

	private final Object value;

	/**
	 * Index slot; -1 means unset, so getIndex throws until setIndex is given some other number.
	 */
	private int next = -1;

	/**
	 * Starts true and is only ever cleared; no method sets it back to true.
	 */
	private boolean valid = true;

	private static String[] strings = { decode(prepare("")),
			decode(prepare("")), decode(prepare("")),
			decode(prepare("")),
			decode(prepare("")) };

	public IndexedValue(WorkflowClass key, T value) {
		this.value = value;
		this.key = key;
	}

	/**
	 * @return returns the stored value (if the value is valid).
	 * @throws WorkflowException
	 *             thrown if the value has been invalidated.
	 */
	public Object requireValue() throws WorkflowException {
		if (!valid) {
			StringBuilder sb = new StringBuilder();
			String keyName = key.toString();
			String sessionName = ProcessRunner.getSessionName();
			if (sessionName != null)
				sb.append(strings[1]).append(sessionName).append("\n");

			sb.append(strings[0]).append(keyName);
			throw new WorkflowException(sb.toString());
		}

		return value;
	}

	@Override
	public WorkflowClass getKey() {
		return key;
	}

	@Override
	public WorkflowModel getContext() {
		return null;
	}

	/**
	 * Ignores the given store and returns the held value directly. Its failure message differs
	 * from requireValue's: it names the key's class and appends the value's own text.
	 */
	@Override
	public Object accept(ValueStore valueStore) throws WorkflowException {
		if (!valid) {
			StringBuilder sb = new StringBuilder();
			String classname = key.getClassName();
			String sessionName = ProcessRunner.getSessionName();
			if (sessionName != null)
				sb.append(strings[1]).append(sessionName).append("\n");

			sb.append(strings[4]).append(classname).append("").append(value.toString());
			throw new WorkflowException(sb.toString());
		}
		return value;
	}

	@Override
	public String toString() {
		return strings[2] + next + " " + value;
	}

	public void setIndex(int next) {
		this.next = next;
	}

	/**
	 * Calling setIndex(-1) returns this to the unset state, so a later getIndex throws
	 * IllegalStateException again.
	 */
	public int getIndex() {
		if (next == -1)
			throw new IllegalStateException(strings[3]);
		return next;
	}

	@Override
	public ContextReference toReference() {
		// The new reference is root-level because it has no context, matching getContext returning
		// null here.
		return new ContextReference(key);
	}

	/**
	 * Invalidates this value.
	 */
	public void invalidate() {
		valid = false;
	}

	// First step of decoding the stored string constants.
	private static char[] prepare(String s) {
		char[] cs = s.toCharArray();
		if (cs.length == 1) {
			cs[0] ^= 9;
		}
		return cs;
	}

	// Decodes a string constant with a rotating XOR key.
	private static String decode(char[] cs) {
		for (int i = 0; i < cs.length; i++) {
			int key;
			switch (i % 5) {
			case 0:
				key = 79;
				break;
			case 1:
				key = 57;
				break;
			case 2:
				key = 71;
				break;
			case 3:
				key = 56;
				break;
			default:
				key = 9;
				break;
			}
			cs[i] = (char) (cs[i] ^ key);
		}
		return new String(cs).intern();
	}
}
