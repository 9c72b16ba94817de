/*
 * A syntax-tree node with two children, a left of type IntRangeNodeC and a right of type
 * Expression2, that keeps each child's parent link in step with the field holding it. Both setters
 * detach the current child, pull the new child out of any former parent through that parent's
 * removeChild, and then adopt it. replaceChild goes through these setters, while removeChild only
 * clears a field. clone builds a fresh node from cloneNode copies of both children.
 */
package com.valrinix.skippy;

public final class BinaryExpression extends BaseNode
{
	private IntRangeNodeC left;
	private Expression2 right;

	public BinaryExpression()
	{
	}

	public BinaryExpression(final IntRangeNodeC left, final Expression2 right)
	{
		setLeft(left);
		setRight(right);
	}

	@Override
	public Object clone()
	{
		return new BinaryExpression((IntRangeNodeC)cloneNode(left), (Expression2)cloneNode(right));
	}

	@Override
	public void visit(final Visitable visitor)
	{
		((Visitor)visitor).visit(this);
	}

	public IntRangeNodeC getLeft()
	{
		return left;
	}

	/**
	 * The order matters: a child is removed from its old parent before it is adopted, so one node
	 * never sits in two trees at once; null simply detaches the current left child.
	 */
	public void setLeft(final IntRangeNodeC left)
	{
		if (this.left != null)
			this.left.setParent(null);
		if (left != null)
		{
			if (left.getParent() != null)
				left.getParent().removeChild(left);
			left.setParent(this);
		}
		this.left = left;
	}

	public Expression2 getRight()
	{
		return right;
	}

	public void setRight(final Expression2 right)
	{
		if (this.right != null)
			this.right.setParent(null);
		if (right != null)
		{
			if (right.getParent() != null)
				right.getParent().removeChild(right);
			right.setParent(this);
		}
		this.right = right;
	}

	@Override
	public String toString()
	{
		return "" + stringOf(left) + stringOf(right);
	}

	/**
	 * Children are matched by identity. The field is cleared without resetting the child's parent
	 * link, and an unknown child raises RuntimeException with the static errorMessage.
	 */
	@Override
	void removeChild(final Node2 child)
	{
		if (left == child)
			left = null;
		else if (right == child)
			right = null;
		else
			throw new RuntimeException(errorMessage);
	}

	/**
	 * The cast runs before setLeft or setRight, so a replacement of the wrong type throws
	 * ClassCastException and leaves the node unchanged.
	 */
	@Override
	void replaceChild(final Node2 oldChild, final Node2 newChild)
	{
		if (left == oldChild)
			setLeft((IntRangeNodeC) newChild);
		else if (right == oldChild)
			setRight((Expression2) newChild);
		else
			throw new RuntimeException(errorMessage);
	}
	
	private static char[] xorChars(String withKey)
	{
		char[] chars = withKey.toCharArray();
		
		if (chars.length == 1)
			chars[0] ^= ' ';
		
		return chars;
	}
	
	/**
	 * XORs each char with one of five constants picked by index mod 5, then interns the result; it
	 * runs once at class load to build errorMessage.
	 */
	private static String decode(char[] from)
	{
		for (int i = 0, max = from.length; i < max; i++)
		{
			switch (i % 5)
			{
				case 0: from[i] ^= 'I'; break;
				case 1: from[i] ^= 'E'; break;
				case 2: from[i] ^= '8'; break;
				case 3: from[i] ^= 'Z'; break;
				default: from[i] ^= 32;
			}
		}
		
		return new String(from).intern();
	}
	
	private static String errorMessage = decode(xorChars(""));	
}
