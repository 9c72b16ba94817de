/*
 * A syntax-tree node with one optional child, an ArrayOperandNode, whose parent link is kept in
 * step with this node. setArray is the single place that adopts a child. removeChild and
 * replaceChild are package hooks that other nodes' setters call when they take the child away, and
 * both throw a RuntimeException for any node that is not the current child.
 */
package com.valrinix.skippy;

public final class ArrayAccessNode extends ChildNodeBase
{
	private ArrayOperandNode array;
	private static String errorMessage = decodeString(decodeChars(""));

	public ArrayAccessNode()
	{
	}

	public ArrayAccessNode(ArrayOperandNode array)
	{
		setArray(array);
	}

	public Object clone()
	{
		// The clone holds a clone of the child made by cloneNode, which the constructor adopts
		// through setArray.
		return new ArrayAccessNode(
			(ArrayOperandNode) cloneNode(array)
		);
	}

	public void visit(Visitable visitor)
	{
		((Visitor) visitor).visit(this);
	}

	public ArrayOperandNode getArray()
	{
		return array;
	}

	public void setArray(ArrayOperandNode array)
	{
		// The old child's parent is cleared first so a detached node no longer points back here.
		// The new child is then pulled out of any earlier parent so it never has two parents.
		if (this.array != null) {
			this.array.setParent(null);
		}
		if (array != null) {
			if (array.getParent() != null) {
				array.getParent().removeChild(array);
			}
			array.setParent(this);
		}
		this.array = array;
	}

	public String toString()
	{
		String ret = "";
		ret = ret + stringOf(array);
		return ret;
	}

	/* package */ void removeChild(Node2 child)
	{
		if (array == child) {
			array = null;
		} else {
			throw new RuntimeException(errorMessage);
		}
	}

	/* package */ void replaceChild(Node2 oldChild, Node2 newChild)
	{
		if (array == oldChild) {
			setArray((ArrayOperandNode) newChild);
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
	        result[0] ^= '^';
	    }
	    return result;
	}

	private static
	String decodeString(char str[])
	{
	    int key[] = {18, 89, 106, 68, 94};
	    int len = str.length;
	    for(int i = 0; i < len; i++) {
	        str[i] ^= (char)key[i%key.length];
	    }
	    return new String(str).intern();
	}

}
