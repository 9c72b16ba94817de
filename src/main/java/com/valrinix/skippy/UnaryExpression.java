/*
 * A syntax-tree node with one DefaultRange operand whose parent link it keeps in step with the
 * field. setOperand detaches any old operand, removes the new one from its former parent, and then
 * adopts it. replaceChild goes through setOperand, while removeChild just clears the field.
 * toString prints only the operand.
 */
package com.valrinix.skippy;

public final class UnaryExpression extends ChildNodeBase
{
	private DefaultRange operand;

	public UnaryExpression()
	{
	}

	public UnaryExpression(final DefaultRange operand)
	{
		setOperand(operand);
	}

	@Override
	public Object clone()
	{
		return new UnaryExpression((DefaultRange)cloneNode(operand));
	}

	@Override
	public void visit(final Visitable visitor)
	{
		((Visitor)visitor).visit(this);
	}

	public DefaultRange getOperand()
	{
		return operand;
	}

	/**
	 * Passing null detaches the current operand and leaves the node with none.
	 */
	public void setOperand(final DefaultRange operand)
	{
		if (this.operand != null)
			this.operand.setParent(null);
		if (operand != null)
		{
			if (operand.getParent() != null)
				operand.getParent().removeChild(operand);
			operand.setParent(this);
		}
		this.operand = operand;
	}

	@Override
	public String toString()
	{
		return "" + stringOf(operand);
	}

	/**
	 * The child is matched by identity, and its parent link is left as it was; any other node
	 * raises RuntimeException with errorMessage.
	 */
	@Override
	void removeChild(final Node2 child)
	{
		if (operand == child)
			operand = null;
		else
			throw new RuntimeException(errorMessage);
	}

	@Override
	void replaceChild(final Node2 oldChild, final Node2 newChild)
	{
		// The cast happens before setOperand, so a replacement that is not a DefaultRange throws
		// ClassCastException and nothing changes.
		if (operand == oldChild)
			setOperand((DefaultRange) newChild); 
		else
			throw new RuntimeException(errorMessage);
	}
	
	private static char[] xorChars(String withKey)
	{
		char[] chars = withKey.toCharArray();
		
		if (chars.length == 1)
			chars[0] ^= 'H';
		
		return chars;
	}
	
	/**
	 * Cycles through five XOR constants by index mod 5 and interns the result; it runs once at
	 * class load.
	 */
	private static String decode(char[] from)
	{
		for (int i = 0, max = from.length; i < max; i++)
		{
			switch (i % 5)
			{
				case 0: from[i] ^= 'E'; break;
				case 1: from[i] ^= '\''; break;
				case 2: from[i] ^= '\016'; break;
				case 3: from[i] ^= '/'; break;
				default: from[i] ^= 72;
			}
		}
		
		return new String(from).intern();
	}
	
	private static String errorMessage = decode(xorChars(""));	
}
