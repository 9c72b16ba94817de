/*
 * A single-slot tree node that wraps one Separator child and keeps that child's parent link in
 * step with the field. setChild releases the current child, takes the new one from any earlier
 * parent, and then adopts it. The constructor and replaceChild both rely on setChild. clone
 * rebuilds the node from cloneNode of the child, and toString is just the child's string.
 */
package com.valrinix.skippy;

public final class ChildNode extends ChildNodeBase {
	
	private Separator child;

	public ChildNode() {
	}

	public ChildNode(Separator child) {
		setChild(child);
	}

	@Override
	public Object clone() {
		return new ChildNode((Separator) cloneNode(child));
	}

	@Override
	public void visit(Visitable v) {
		((Visitor) v).visit(this);
	}

	public Separator getChild() {
		return child;
	}

	public void setChild(Separator child) {
		if (this.child != null)
			this.child.setParent(null);
		if (child != null) {
			if (child.getParent() != null)
				child.getParent().removeChild(child);
			child.setParent(this);
		}
		this.child = child;
	}

	@Override
	public String toString() {
		return "" + 
			  stringOf(child)
		;
	}

	@Override
	void removeChild(Node2 _child) {
		if (child == _child) {
			child = null;
			return;
		}
		throw new RuntimeException(text);
	}

	@Override
	void replaceChild(Node2 oldChild, Node2 newChild) {
		// A null newChild orphans the old child and empties the slot. A node that is not a
		// Separator fails at the cast before anything changes.
		if (child == oldChild) {
			setChild((Separator) newChild);
			return;
		}
		throw new RuntimeException(text);
	}
	
	private static String text = decodeString(decodeChars(""));
	
	private static char[] decodeChars(String encoded) {
		char[] output = encoded.toCharArray();

		if (output.length == 1) {
			output[0] ^= '`';
		}

		return output;
	}

	private static String decodeString(char[] input) {
		final int domain = 5;
		final int[] values = new int[] {
			'w',
			'l',
			'}',
			' ',
			'`'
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
