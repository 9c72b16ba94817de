/*
 * A token whose text is supplied by the caller; clone copies text, offset and length into a new
 * instance, and visit dispatches to the visitor's overload for this type.
 */
package com.valrinix.skippy;

@SuppressWarnings("all")
public final class NamedValueNode extends Token {
	public NamedValueNode(String text) {
		setText(text);
	}

	public NamedValueNode(String text, int offset, int length) {
		setText(text);
		setOffset(offset);
		setLength(length);
	}

	@Override
	public Object clone() {
		return new NamedValueNode(getText(), getOffset(), getLength());
	}

	@Override
	public void visit(Visitable visitor) {
		((Visitor) visitor).visit(this);
	}
}
