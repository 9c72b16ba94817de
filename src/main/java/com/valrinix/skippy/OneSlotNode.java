/*
 * Wraps a single optional child node and keeps that child's parent link pointing back to this
 * node. setChild, replaceChild and the constructor all go through the same detach-then-adopt
 * steps, and toString is just the child's text.
 */
package com.valrinix.skippy;

@SuppressWarnings("all")
public final class OneSlotNode extends LeafNode {
	private ExprBaseC child;
	private static String failureMessage = decodeText(xorChars(""));

	public OneSlotNode() {
	}

	public OneSlotNode(ExprBaseC child) {
		setChild(child);
	}

	@Override
	public Object clone() {
		return new OneSlotNode((ExprBaseC) cloneNode(child));
	}

	@Override
	public void visit(Visitable visitor) {
		((Visitor) visitor).visit(this);
	}

	public ExprBaseC getChild() {
		return child;
	}

	/**
	 * The new child is first removed from any earlier parent through that parent's removeChild, so
	 * two nodes never hold it at once; the old child only has its parent cleared.
	 */
	public void setChild(ExprBaseC node) {
		if (child != null) {
			child.setParent(null);
		}
		if (node != null) {
			if (node.getParent() != null) {
				node.getParent().removeChild(node);
			}
			node.setParent(this);
		}
		child = node;
	}

	@Override
	public String toString() {
		return "" + stringOf(child);
	}

	@Override
	void removeChild(Node2 node) {
		if (child == node) {
			child = null;
			return;
		}
		// Reached when node is not the current child; the test compares references.
		throw new RuntimeException(failureMessage);
	}

	@Override
	void replaceChild(Node2 oldChild, Node2 newChild) {
		if (child == oldChild) {
			setChild((ExprBaseC) newChild);
			return;
		}
		throw new RuntimeException(failureMessage);
	}

	private static char[] xorChars(String str) {
		char[] ch = str.toCharArray();
		if (ch.length ==  1) {
			ch[0] = (char) (ch[0] ^ 0x0D);
		}
		return ch;
	}

	// XORs the characters in place with a repeating five-value key
	private static String decodeText(char[] ch) {
		char[] result = ch;
		for (int i = 0; i < result.length; i++) {
			result[i] = (char) ((int) ch[i] ^ ((i % 5 == 0) ? 93
					: (i % 5 == 1) ? 31 : (i % 5 == 2) ? 31 : (i % 5 == 3) ? 75
							: 13));
		}
		return new String(result).intern();
	}
}
