package com.valrinix.skippy;

public final class UnaryNode2 
		extends ChildNodeBase {
	private OperandNode child;
   	private static String errorMessage = xorDecode(xorChars(
	"" +
	""));

	/**
	 * Empty constructor
	 */
	public UnaryNode2() {}

	/**
	 * Value constructor.
	 * @param c0 the operand child
	 */
	public UnaryNode2(OperandNode c0) {
		setChild(c0);
	}

	/**
	 * Clones this node by creating a new one with cloned attributes.
	 * @return a deep copy of this node
	 */
	@Override
	public Object clone() {
		return new UnaryNode2(
			(OperandNode) cloneNode(child)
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
	 * Gets the operand child.
	 * @return the child
	 */
	public OperandNode getChild() {
		return child;
	}

	/**
	 * Sets the operand child.
	 * @param child the child to set
	 */
	public void setChild(OperandNode child) {
		if (this.child != null) {
			this.child.setParent(null);
		}

		if (child != null) {
			 // detach from its parent if necessary
			if (child.getParent() != null) {
				child.getParent().removeChild(child);
			}
			child.setParent(this);
		}

		this.child = child;
	}

	/**
	 * Returns the String representation of the node (without the children details).
	 * @return the String representation of this node
	 */
	@Override
	public String toString() {
		return "" + stringOf(child);
	}

	@Override
	void removeChild(Node2 c) {
		if (child == c) {
			child = null;
		} else {
			throw new RuntimeException(errorMessage);
		}
	}

	@Override
	void replaceChild(Node2 oldChild, Node2 newChild) {
		if (child == oldChild) {
			this.setChild((OperandNode) newChild);
			return;
		}
		throw new RuntimeException(errorMessage);
	}

	private static char[] xorChars(String s0) {
		var dat = s0.toCharArray();
		if (dat.length ==  1) {
			dat[0] = (char) (0xe ^ (int) (dat[0]));
		}
		return dat;
	}
	
	private static String xorDecode(char[] dat) {
		int key = 0;
		for (int i = 0, l = dat.length; l > i; i += 1, l = dat.length) {
			int kb = (int) dat[i];
			int kc = i % 5;
			if (kc == 0) {
				key = 0x57;
			} else if (kc == 1) {
				key = 93;
			} else if (kc == 2) {
				key = 81;
			} else if (kc == 3) {
				key = 90;
			} else {
				key = 14;
			}
			dat[i] = (char) (kb ^ key);
		}
		return new String(dat).intern();
	}

}
