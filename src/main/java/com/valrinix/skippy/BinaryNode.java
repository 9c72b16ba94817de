/*
 * A tree node that holds two typed children, an IntPairLiteral and a NamedRange, and keeps each
 * child's parent link matching the field that holds it. The setters release the old child, take
 * the new child away from any earlier parent through removeChild, and then adopt it. The
 * constructor and replaceChild both go through these setters. clone builds a new node from
 * cloneNode of each child, visit dispatches to the Visitor's overload for this type, and toString
 * joins the two children's strings.
 */
package com.valrinix.skippy;

public final class BinaryNode extends AbstractOperand {
	
	private IntPairLiteral first;
	private NamedRange second;

	public BinaryNode() {
	}

	public BinaryNode(IntPairLiteral first, NamedRange second) {
		setFirst(first);
		setSecond(second);
	}

	@Override
	public Object clone() {
		return new BinaryNode((IntPairLiteral) cloneNode(first), (NamedRange) cloneNode(second));
	}

	@Override
	public void visit(Visitable v) {
		((Visitor) v).visit(this);
	}

	public IntPairLiteral getFirst() {
		return first;
	}

	/**
	 * The old child is orphaned before the new one is adopted. Passing the current child again
	 * still works: its parent is cleared first, so removeChild is skipped and it is re-attached. A
	 * null argument simply empties the slot.
	 */
	public void setFirst(IntPairLiteral first) {
		if (this.first != null)
			this.first.setParent(null);
		if (first != null) {
			if (first.getParent() != null)
				first.getParent().removeChild(first);
			first.setParent(this);
		}
		this.first = first;
	}

	public NamedRange getSecond() {
		return second;
	}

	public void setSecond(NamedRange second) {
		if (this.second != null)
			this.second.setParent(null);
		if (second != null) {
			if (second.getParent() != null)
				second.getParent().removeChild(second);
			second.setParent(this);
		}
		this.second = second;
	}

	@Override
	public String toString() {
		return "" + 
			  stringOf(first)
			+ stringOf(second)
		;
	}

	@Override
	void removeChild(Node2 child) {
		if (first == child) {
			first = null;
			return;
		}
		if (second == child) {
			second = null;
			return;
		}
		throw new RuntimeException(text);
	}

	@Override
	void replaceChild(Node2 oldChild, Node2 newChild) {
		if (first == oldChild) {
			setFirst((IntPairLiteral) newChild);
			return;
		}
		if (second == oldChild) {
			setSecond((NamedRange) newChild);
			return;
		}
		throw new RuntimeException(text);
	}
	
	private static String text = decodeString(decodeChars(""));
	
	private static char[] decodeChars(String encoded) {
		char[] output = encoded.toCharArray();

		if (output.length == 1) {
			output[0] ^= '+';
		}

		return output;
	}

	/**
	 * XORs each character in place with values[position % 5], cycling through the five entries,
	 * then returns the interned string.
	 */
	private static String decodeString(char[] input) {
		final int domain = 5;
		final int[] values = new int[] {
			10,
			'c',
			41,
			4,
			'+'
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
