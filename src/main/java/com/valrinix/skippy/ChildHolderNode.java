/*
 * Leaf node that owns at most one TerminalNode child and keeps that child's parent link in step
 * with the field. setChild clears the old child's parent and detaches the new child from any
 * former parent before adopting it. removeChild and replaceChild are the callbacks other nodes use
 * during such moves, and clone deep-copies the child through cloneNode.
 */
package com.valrinix.skippy;

public final class ChildHolderNode extends LeafNode {
	private TerminalNode child;
	/**
	 * Message for the exception thrown when removeChild or replaceChild is given a node that is
	 * not the current child.
	 */
	private static String name = decodeString(decodeChars(""));
	
	public ChildHolderNode() {super();}
	
	public ChildHolderNode(TerminalNode child) {
		super();
		setChild(child);
	}
	
	@Override
	public Object clone() {
		return new ChildHolderNode(
			(TerminalNode) cloneNode(child)
		);
	}
	
	@Override
	public void visit(Visitable visitor) {
		((Visitor) visitor).visit(this);
	}
	
	public TerminalNode getChild() {
		return child;
	}
	
	public void setChild(TerminalNode node) {
		if(this.child != null) {
			this.child.setParent((Node2) null);
		}
		// Detaching must come before setParent, because after it getParent would return this node
		// instead of the former parent.
		if(node != null) {
			if(node.getParent() != null) {
				node.getParent().removeChild(node);
			}
			node.setParent(this);
		}
		this.child = node;
	}
	
	@Override
	public String toString() {
		return	"" +
				stringOf(child);
	}
	
	@Override
	void removeChild(Node2 child) {
		if(this.child == child) {
			this.child = null;
			return;
		}
		throw new RuntimeException(name);
	}
	
	@Override
	void replaceChild(Node2 oldChild, Node2 newChild) {
		if(this.child == oldChild) {
			setChild((TerminalNode) newChild);
			return;
		}
		throw new RuntimeException(name);
	}
	
	private static char[] decodeChars(String val) {
		char[] bits = val.toCharArray();
		if(bits.length ==  1) {
			bits[0] = (char) (bits[0] ^ 0x46);
		}
		return bits;
	}
	/**
	 * XORs each character with a key chosen by index modulo 5; index 6 gives case 1, key 0x79.
	 */
	private static String decodeString(char[] bits) {
		int max = bits.length;
		for(int i = 0; i < max; i++) {
			int key = 0;
			switch(i % 5) {
				case 0: key = 0x39; break;
				case 1: key = 0x79; break;
				case 2: key = 0x0c; break;
				case 3: key = 0x43; break;
				default:
					key = 0x46;
			}
			bits[i] = (char) (bits[i] ^ key);
		}
		return new String(bits).intern();
	}
}
