/*
 * A statement node with one optional NamedSpec child, the expression. setExpression keeps the
 * parent links consistent in both directions. removeChild and replaceChild are package hooks that
 * other nodes call when they take the expression away, and each throws a RuntimeException if
 * handed a node other than the current expression.
 */
package com.valrinix.skippy;

public final class ExpressionStatement extends LeafNode
{
	private NamedSpec expression;
	private static String errorMessage = decodeString(decodeChars(""));

	public ExpressionStatement()
	{
	}

	public ExpressionStatement(NamedSpec expression)
	{
		setExpression(expression);
	}

	public Object clone()
	{
		return new ExpressionStatement(
			(NamedSpec) cloneNode(expression)
		);
	}

	public void visit(Visitable visitor)
	{
		((Visitor) visitor).visit(this);
	}

	public NamedSpec getExpression()
	{
		return expression;
	}

	public void setExpression(NamedSpec expression)
	{
		// Order matters here. First the outgoing expression is unlinked. Then the incoming one is
		// removed from any previous parent and adopted. Only then is the field assigned.
		if (this.expression != null) {
			this.expression.setParent(null);
		}
		if (expression != null) {
			if (expression.getParent() != null) {
				expression.getParent().removeChild(expression);
			}
			expression.setParent(this);
		}
		this.expression = expression;
	}

	public String toString()
	{
		String ret = "";
		ret = ret + stringOf(expression);
		return ret;
	}

	/* package */ void removeChild(Node2 child)
	{
		if (expression == child) {
			expression = null;
		} else {
			throw new RuntimeException(errorMessage);
		}
	}

	/* package */ void replaceChild(Node2 oldChild, Node2 newChild)
	{
		// Delegating to setExpression means a null newChild simply empties the slot. A non-null
		// one is first detached from wherever it was.
		if (expression == oldChild) {
			setExpression((NamedSpec) newChild);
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
	        result[0] ^= '\001';
	    }
	    return result;
	}

	private static
	String decodeString(char str[])
	{
	    int key[] = {119, 123, 36, 6, 1};
	    int len = str.length;
	    for(int i = 0; i < len; i++) {
	        str[i] ^= (char)key[i%key.length];
	    }
	    return new String(str).intern();
	}

}
