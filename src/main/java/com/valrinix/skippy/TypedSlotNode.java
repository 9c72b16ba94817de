/*
 * Holds three child slots typed IntRangeNodeB, NamedFraction and Expression2, under AbstractNode2.
 * Any of them may be null; toString concatenates them in order, and clone passes cloneNode copies
 * to the constructor. Assignments go through setters that release the old child and take the new
 * one from its current parent via removeChild, so parent links and slots stay consistent.
 */
package com.valrinix.skippy;

@SuppressWarnings("all")
public final class TypedSlotNode extends AbstractNode2 {
	private IntRangeNodeB first;
	private NamedFraction second;
	private Expression2 third;
	/**
	 * Message of the RuntimeException thrown when removeChild or replaceChild gets a node that
	 * none of the slots holds.
	 */
	private static String failureMessage = decodeText(xorChars(""));

	public TypedSlotNode() {
	}

	public TypedSlotNode(IntRangeNodeB first, NamedFraction second,
			Expression2 third) {
		setFirst(first);
		setSecond(second);
		setThird(third);
	}

	@Override
	public Object clone() {
		return new TypedSlotNode((IntRangeNodeB) cloneNode(first),
				(NamedFraction) cloneNode(second),
				(Expression2) cloneNode(third));
	}

	@Override
	public void visit(Visitable visitor) {
		((Visitor) visitor).visit(this);
	}

	public IntRangeNodeB getFirst() {
		return first;
	}

	public void setFirst(IntRangeNodeB node) {
		if (first != null) {
			first.setParent(null);
		}
		if (node != null) {
			if (node.getParent() != null) {
				node.getParent().removeChild(node);
			}
			node.setParent(this);
		}
		first = node;
	}

	public NamedFraction getSecond() {
		return second;
	}

	/**
	 * Example: if node is the current third, the removeChild callback on this node nulls third,
	 * then node lands in second with this node still as its parent.
	 */
	public void setSecond(NamedFraction node) {
		if (second != null) {
			second.setParent(null);
		}
		if (node != null) {
			if (node.getParent() != null) {
				node.getParent().removeChild(node);
			}
			node.setParent(this);
		}
		second = node;
	}

	public Expression2 getThird() {
		return third;
	}

	public void setThird(Expression2 node) {
		if (third != null) {
			third.setParent(null);
		}
		if (node != null) {
			if (node.getParent() != null) {
				node.getParent().removeChild(node);
			}
			node.setParent(this);
		}
		third = node;
	}

	@Override
	public String toString() {
		return "" + stringOf(first) + stringOf(second) + stringOf(third);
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
		if (third == child) {
			third = null;
			return;
		}
		throw new RuntimeException(failureMessage);
	}

	@Override
	void replaceChild(Node2 oldChild, Node2 newChild) {
		// Replacing with null clears the slot and frees oldChild; otherwise newChild must match
		// the slot's type, or the cast throws ClassCastException.
		if (first == oldChild) {
			setFirst((IntRangeNodeB) newChild);
			return;
		}
		if (second == oldChild) {
			setSecond((NamedFraction) newChild);
			return;
		}
		if (third == oldChild) {
			setThird((Expression2) newChild);
			return;
		}
		throw new RuntimeException(failureMessage);
	}

	private static char[] xorChars(String str) {
		char[] ch = str.toCharArray();
		if (ch.length ==  1) {
			ch[0] = (char) (ch[0] ^ 0x48);
		}
		return ch;
	}

	// XORs the characters in place with a repeating five-value key
	private static String decodeText(char[] ch) {
		char[] result = ch;
		for (int i = 0; i < result.length; i++) {
			// The key is picked by index modulo 5, so index 7 uses 116 and index 9 uses 72.
			result[i] = (char) ((int) ch[i] ^ ((i % 5 == 0) ? 26
					: (i % 5 == 1) ? 106 : (i % 5 == 2) ? 116 : (i % 5 == 3) ? 29
							: 72));
		}
		return new String(result).intern();
	}
}
