/*
 * A syntax-tree node wrapping one optional AbstractStatement3 child, the inner statement. setInner
 * adopts the child and detaches it from any earlier parent. removeChild and replaceChild are the
 * package hooks used for that detaching, and each throws a RuntimeException unless given the
 * current inner child.
 */
package com.valrinix.skippy;

public final class ParenthesizedNode extends BaseNode
{
	private AbstractStatement3 inner;
	private static String errorMessage = decodeString(decodeChars(""));

	public ParenthesizedNode()
	{
	}

	public ParenthesizedNode(AbstractStatement3 inner)
	{
		setInner(inner);
	}

	public Object clone()
	{
		return new ParenthesizedNode(
			(AbstractStatement3) cloneNode(inner)
		);
	}

	public void visit(Visitable visitor)
	{
		((Visitor) visitor).visit(this);
	}

	public AbstractStatement3 getInner()
	{
		return inner;
	}

	public void setInner(AbstractStatement3 inner)
	{
		// The outgoing child loses its parent first. The incoming child is taken from its former
		// parent before being adopted, so a node is never owned twice.
		if (this.inner != null) {
			this.inner.setParent(null);
		}
		if (inner != null) {
			if (inner.getParent() != null) {
				inner.getParent().removeChild(inner);
			}
			inner.setParent(this);
		}
		this.inner = inner;
	}

	public String toString()
	{
		String ret = "";
		ret = ret + stringOf(inner);
		return ret;
	}

	/* package */ void removeChild(Node2 child)
	{
		if (inner == child) {
			inner = null;
		} else {
			throw new RuntimeException(errorMessage);
		}
	}

	/* package */ void replaceChild(Node2 oldChild, Node2 newChild)
	{
		// Going through setInner lets a null newChild clear the slot, and a non-null one gets the
		// same detach-and-adopt handling.
		if (inner == oldChild) {
			setInner((AbstractStatement3) newChild);
			return;
		} else {
			throw new RuntimeException(errorMessage);
		}
	}

	private static
	char[] decodeChars(String str)
	{
	    char result[] = str.toCharArray();
	    if (result.length == 1) {
	        result[0] ^= 'Z';
	    }
	    return result;
	}

	private static
	String decodeString(char str[])
	{
	    int key[] = {36, 8, 70, 85, 90};
	    int len = str.length;
	    for(int i = 0; i < len; i++) {
	        str[i] ^= (char)key[i%key.length];
	    }
	    return new String(str).intern();
	}

}
