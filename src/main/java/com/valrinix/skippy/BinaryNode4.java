/*
 * Syntax-tree node with two typed children, a left Expression2 and a right BinaryHeaderHolder,
 * whose parent links it keeps in step with its own fields. The setters orphan the old child and
 * pull the new one out of any earlier parent before adopting it, so a child never sits under two
 * parents. removeChild and replaceChild let the tree edit these fields, and visit hands the node
 * to a Visitor.
 */
package com.valrinix.skippy;

public final class BinaryNode4 
	extends ParamNode {
/**
 * The left operand.
 */
private Expression2 left;
/**
 * The right operand.
 */
private BinaryHeaderHolder right;

/**
 * Constructor that uses default field values.
 */
public BinaryNode4() {}

/**
 * Constructor that requires field values as arguments.
 * @param left The left operand
 * @param right The right operand
 */
public BinaryNode4(Expression2 left, BinaryHeaderHolder right) {
	// Going through the setters makes both children point at this node as parent.
	setLeft(left);
	setRight(right);
}

/**
 * Each child is copied by cloneNode, and the copies are adopted by the new node through the
 * constructor.
 */
public Object clone() {
	return new BinaryNode4(
			(Expression2)cloneNode(left), 
			(BinaryHeaderHolder)cloneNode(right));
}

public void visit(Visitable v) {
	((Visitor)v).visit(this);
}

public Expression2 getLeft() {
	return left;
}

public void setLeft(Expression2 left) {
	if (this.left != null)
		this.left.setParent(null);
	if (left != null) {
		if (left.getParent() != null)
			left.getParent().removeChild(left);
		left.setParent(this);
	}
	this.left = left;
}

public BinaryHeaderHolder getRight() {
	return right;
}

public void setRight(BinaryHeaderHolder right) {
	if (this.right != null)
		this.right.setParent(null);
	if (right != null) {
		if (right.getParent() != null)
			right.getParent().removeChild(right);
		right.setParent(this);
	}
	this.right = right;
}

public String toString() {
	return ""
		+ stringOf(left)
		+ stringOf(right);
}

/**
 * Only clears the matching field and leaves the child's parent link alone, which setLeft and
 * setRight reset right after calling this; a node that is not a child raises RuntimeException.
 */
void removeChild(Node2 child) {
	if (this.left == child) {
		this.left = null;
		return;
	}
	if (this.right == child) {
		this.right = null;
		return;
	}
	throw new RuntimeException(message);
}

/**
 * Delegates to a setter so parent links are rewritten; a newChild of the wrong type fails with
 * ClassCastException.
 */
void replaceChild(Node2 oldChild, Node2 newChild) {
	if (this.left == oldChild) {
		setLeft((Expression2)newChild);
		return;
	}
	if (this.right == oldChild) {
		setRight((BinaryHeaderHolder)newChild);
		return;
	}
	throw new RuntimeException(message);
}
/**
 * Built once at class load through xorChars and xorString.
 */
private static String message = 
	xorString(xorChars(""));

/**
 * A one-character input is first XORed with a fixed constant; longer input passes through
 * unchanged.
 */
private static char[] xorChars(String s) {
	char[] chars = s.toCharArray();
	if (chars.length == 1)
		chars[0] ^= 0x62;
	return chars;
}

/**
 * XORs each char in place with a key picked by its position mod 5, then interns the result.
 */
private static String xorString(char[] chars) {
	for (int i = 0; i < chars.length; i++) {
		int key;
		switch (i % 5) {
		case 0:
			key = 30;
			break;
		case 1:
			key = 95;
			break;
		case 2:
			key = 10;
			break;
		case 3:
			key = 85;
			break;
		default:
			key = 98;
			break;
		}
		chars[i] = (char) (chars[i] ^ key);
	}
	return new String(chars).intern();
}
} // end class BinaryNode4
