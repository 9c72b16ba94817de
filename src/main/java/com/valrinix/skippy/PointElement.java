package com.valrinix.skippy;

public final class PointElement 
		extends BinaryBase {
	private Setting declaration;
	private SetPositions graph;
   	private static String errorMessage = xorDecode(xorChars(
	"" +
	""));

	/**
	 * Empty constructor
	 */
	public PointElement() {}

	/**
	 * Value constructor.
	 * @param c0 the setting child
	 * @param c1 the positions child
	 */
	public PointElement(Setting c0, SetPositions c1) {
		setLeft(c0);
		setRight(c1);
	}

	/**
	 * Clones this node by creating a new one with cloned attributes.
	 * @return a deep copy of this node
	 */
	@Override
	public Object clone() {
		return new PointElement(
			(Setting) cloneNode(declaration),
			(SetPositions) cloneNode(graph)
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
	 * Gets the setting child.
	 * @return the child
	 */
	public Setting getLeft() {
		return declaration;
	}

	/**
	 * Sets the setting child.
	 * @param child the child to set
	 */
	public void setLeft(Setting child) {
		if (declaration != null) {
			declaration.setParent(null);
		}
		if (child != null) {
			 // detach from its parent if necessary
			if (child.getParent() != null) {
				child.getParent().removeChild(child);
			}
			child.setParent(this);
		}
		declaration = child;
	}

	/**
	 * Gets the positions child.
	 * @return the child
	 */
	public SetPositions getRight() {
		return graph;
	}

	/**
	 * Sets the positions child.
	 * @param startProgram the child to set
	 */
	public void setRight(SetPositions startProgram) {
		if (graph != null) {
			graph.setParent(null);
		}
		if (startProgram != null) {
			 // detach from its parent if necessary
			if (startProgram.getParent() != null) {
				startProgram.getParent().removeChild(startProgram);
			}
			startProgram.setParent(this);
		}
		graph = startProgram;
	}

	/**
	 * Returns the String representation of the node (without the children details).
	 * @return the String representation of this node
	 */
	@Override
	public String toString() {
		return ""
			 + stringOf(declaration)
			 + stringOf(graph);
	}

	@Override
	void removeChild(Node2 child) {
		if (declaration == child) {
			declaration = null;
		} else if (graph == child) {
			graph = null;
		} else {
			throw new RuntimeException(errorMessage);
		}
	}

	@Override
	void replaceChild(Node2 oldChild, Node2 newChild) {
		if (declaration == oldChild) {
			setLeft((Setting) newChild);
			return;
		}
		if (graph == oldChild) {
			setRight((SetPositions) newChild);
			return;
		}
		throw new RuntimeException(errorMessage);
	}

	private static char[] xorChars(String s0) {
		var dat = s0.toCharArray();
		if (dat.length ==  1) {
			dat[0] = (char) (0x55 ^ (int) (dat[0]));
		}
		return dat;
	}
	
	private static String xorDecode(char[] dat) {
		int key = 0;
		for (int i = 0, l = dat.length; l > i; i += 1, l = dat.length) {
			int kb = (int) dat[i];
			int kc = i % 5;
			if (kc == 0) {
				key = 27;
			} else if (kc == 1) {
				key = 9;
			} else if (kc == 2) {
				key = 4;
			} else if (kc == 3) {
				key = 56;
			} else {
				key = 0x55;
			}
			dat[i] = (char) (kb ^ key);
		}
		return new String(dat).intern();
	}

}
