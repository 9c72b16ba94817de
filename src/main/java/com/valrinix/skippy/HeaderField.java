/*
 * Declaration node with one optional expression child, whose parent link is kept in step through
 * the setter that the constructor and clone also use. removeChild and replaceChild match the child
 * by identity and otherwise throw with a message built at class load.
 */
package com.valrinix.skippy;

public final class HeaderField extends AbstractDeclaration {
	private Expression2 child;
	private static String name = decodeString(decodeChars(""));
	
	public HeaderField() {}
	
	public HeaderField(Expression2 child) {
		setChild(child);
	}
	
	@Override
	public Object clone() {
		return new HeaderField(
			(Expression2) cloneNode(child)
		);
	}
	
	@Override
	public void visit(Visitable visitor) {
		((Visitor) visitor).visit(this);
	}
	
	public Expression2 getChild() {
		return child;
	}
	
	public void setChild(Expression2 node) {
		if(this.child != null) {
			this.child.setParent((Node2) null);
		}
		if(node != null) {
			if(node.getParent() != null) {
				// Detaching the expression from its previous parent first keeps it under a single
				// parent.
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
		// Identity match only; this method does not reset the removed node's parent link.
		if(this.child == child) {
			this.child = null;
			return;
		}
		// Thrown when the given node is not this declaration's child.
		throw new RuntimeException(name);
	}
	
	@Override
	void replaceChild(Node2 oldChild, Node2 newChild) {
		if(this.child == oldChild) {
			// The replacement must be an Expression2 or the cast throws; null clears the child.
			setChild((Expression2) newChild);
			return;
		}
		throw new RuntimeException(name);
	}
	
	private static char[] decodeChars(String val) {
		char[] bits = val.toCharArray();
		// Only a one-character input gets the extra XOR with 0x13 before the positional pass.
		if(bits.length ==  1) {
			bits[0] = (char) (bits[0] ^ 0x13);
		}
		return bits;
	}
	private static String decodeString(char[] bits) {
		int max = bits.length;
		for(int i = 0; i < max; i++) {
			int key = 0;
			// Position i mod 5 picks the key 0x08, 0x26, 0x1e, 0x5a or 0x13 in turn.
			switch(i % 5) {
				case 0: key = 0x08; break;
				case 1: key = 0x26; break;
				case 2: key = 0x1e; break;
				case 3: key = 0x5a; break;
				default:
					key = 0x13;
			}
			bits[i] = (char) (bits[i] ^ key);
		}
		return new String(bits).intern();
	}
}
