package com.valrinix.skippy;

public final class BinaryNode3 
		extends BinaryBase2 {
	private FixedValueB left;
	private AbstractHorizonModel right;
   	private static String errorMessage = xorDecode(xorChars(
	"" +
	""));

	/**
	 * Empty constructor
	 */
	public BinaryNode3() {}

	/**
	 * Value constructor.
	 * @param c0 the left child
	 * @param vector the right child
	 */
	public BinaryNode3(FixedValueB c0, AbstractHorizonModel vector) {
		setLeft(c0);
		setRight(vector);
	}

	/**
	 * Clones this node by creating a new one with cloned attributes.
	 * @return a deep copy of this node
	 */
	@Override
	public Object clone() {
		return new BinaryNode3(
			(FixedValueB) cloneNode(left),
			(AbstractHorizonModel) cloneNode(right)
		);
	}

	/**
	 * Calls the visit() on the parameter (for the double dispatch).
	 * @param v the visitor to deal with this node
	 */
	@Override
	public void visit(Visitable v) {
		((Visitor) v).visit(this);
	}

	/**
	 * Gets the left child.
	 * @return the child
	 */
	public FixedValueB getLeft() {
		return left;
	}

	/**
	 * Sets the left child.
	 * @param child the child to set
	 */
	public void setLeft(FixedValueB child) {
		if (left != null) {
			left.setParent(null);
		}
		if (child != null) {
			 // detach from its parent if necessary
			if (child.getParent() != null) {
				child.getParent().removeChild(child);
			}
			child.setParent(this);
		}
		left = child;
	}

	/**
	 * Gets the right child.
	 * @return the child
	 */
	public AbstractHorizonModel getRight() {
		return right;
	}

	/**
	 * Sets the right child.
	 * @param vector the child to set
	 */
	public void setRight(AbstractHorizonModel vector) {
		if (right != null) {
			right.setParent(null);
		}
		if (vector != null) {
			 // detach from its parent if necessary
			if (vector.getParent() != null) {
				vector.getParent().removeChild(vector);
			}
			vector.setParent(this);
		}
		right = vector;
	}

	/**
	 * Returns the String representation of the node (without the children details).
	 * @return the String representation of this node
	 */
	@Override
	public String toString() {
		return ""
			 + stringOf(left)
			 + stringOf(right);
	}

	@Override
	void removeChild(Node2 child) {
		if (left == child) {
			left = null;
		} else if (right == child) {
			right = null;
		} else {
			throw new RuntimeException(errorMessage);
		}
	}

	@Override
	void replaceChild(Node2 oldChild, Node2 newChild) {
		if (left == oldChild) {
			setLeft((FixedValueB) newChild);
			return;
		}
		if (right == oldChild) {
			setRight((AbstractHorizonModel) newChild);
			return;
		}
		throw new RuntimeException(errorMessage);
	}

	private static char[] xorChars(String s0) {
		var dat = s0.toCharArray();
		if (dat.length ==  1) {
			dat[0] = (char) (0x26 ^ (int) (dat[0]));
		}
		return dat;
	}
	
	private static String xorDecode(char[] dat) {
		int key = 0;
		for (int i = 0, l = dat.length; l > i; i += 1, l = dat.length) {
			int kb = (int) dat[i];
			int kc = i % 5;
			if (kc == 0) {
				key = 0x24;
			} else if (kc == 1) {
				key = 107;
			} else if (kc == 2) {
				key = 71;
			} else if (kc == 3) {
				key = 107;
			} else {
				key = 38;
			}
			dat[i] = (char) (kb ^ key);
		}
		return new String(dat).intern();
	}

}
