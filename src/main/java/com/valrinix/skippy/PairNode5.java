/*
 * Tree node with two child slots, first and second, kept in step with their parent links. The
 * setters unlink the replaced child and move the new one away from its previous parent before
 * adopting it. removeChild and replaceChild act as callbacks that match by identity and throw for
 * a node that is not a child, and clone copies both subtrees into a new pair.
 */
package com.valrinix.skippy;

public final class PairNode5 extends Node2 {
	private FirstChild first;
	private Sentinel second;
	/**
	 * Message for the exception thrown when removeChild or replaceChild is given a node that is
	 * neither child.
	 */
	private static String name = decodeString(decodeChars(""));
	
	public PairNode5() {}
	
	/**
	 * The setters are used so that both arguments are detached from any previous parents.
	 */
	public PairNode5(FirstChild first, Sentinel second) {
		setFirst(first);
		setSecond(second);
	}
	
	@Override
	public Object clone() {
		return new PairNode5(
			(FirstChild) cloneNode(first),
			(Sentinel) cloneNode(second)
		);
	}
	
	@Override
	public void visit(Visitable visitor) {
		((Visitor) visitor).visit(this);
	}
	
	public FirstChild getFirst() {
		return first;
	}
	
	public void setFirst(FirstChild node) {
		if(this.first != null) {
			this.first.setParent((Node2) null);
		}
		// Detaching must come before setParent, because after it getParent would return this node
		// instead of the former parent.
		if(node != null) {
			if(node.getParent() != null) {
				node.getParent().removeChild(node);
			}
			node.setParent(this);
		}
		this.first = node;
	}

	public Sentinel getSecond() {
		return second;
	}
	
	public void setSecond(Sentinel node) {
		if(this.second != null) {
			this.second.setParent((Node2) null);
		}
		if(node != null) {
			if(node.getParent() != null) {
				node.getParent().removeChild(node);
			}
			node.setParent(this);
		}
		this.second = node;
	}
	
	/**
	 * Only clears the matching field; the child's parent link is left unchanged.
	 */
	@Override
	void removeChild(Node2 child) {
		if(this.first == child) {
			this.first = null;
			return;
		} else if(this.second == child) {
			this.second = null;
			return;
		}
		throw new RuntimeException(name);
	}
	
	/**
	 * Routes through the setter, so newChild is detached from its old parent and the replaced
	 * child's parent is cleared.
	 */
	@Override
	void replaceChild(Node2 oldChild, Node2 newChild) {
		if(this.first == oldChild) {
			setFirst((FirstChild) newChild);
			return;
		} else if(this.second == oldChild) {
			setSecond((Sentinel) newChild);
			return;
		}
		throw new RuntimeException(name);
	}
	
	@Override
	public String toString() {
		return	"" +
				stringOf(first) +
				stringOf(second);
	}
	
	private static char[] decodeChars(String val) {
		char[] bits = val.toCharArray();
		if(bits.length ==  1) {
			bits[0] = (char) (bits[0] ^ 0x4b);
		}
		return bits;
	}
	/**
	 * XORs each character with a key chosen by index modulo 5; index 9 gives the default key,
	 * 0x4b.
	 */
	private static String decodeString(char[] bits) {
		int max = bits.length;
		for(int i = 0; i < max; i++) {
			int key = 0;
			switch(i % 5) {
				case 0: key = 0x57; break;
				case 1: key = 0x01; break;
				case 2: key = 0x4b; break;
				case 3: key = 0x75; break;
				default:
					key = 0x4b;
			}
			bits[i] = (char) (bits[i] ^ key);
		}
		return new String(bits).intern();
	}
}
