package com.valrinix.skippy;

public final class ZeroSpecHolder extends ChildNodeBase
{
	private ZeroSpec child;
	private static String message = decodeString(decodeChars(""));

	// Methods -----------------------------------------------------------

	/**
	 * Default constructor
	 */
	public ZeroSpecHolder () {
		super( );
	}

	/**
	 *  Constructor setting the child
	 */
	public ZeroSpecHolder (final  ZeroSpec n
	) {
		setChild(n);
	}

	/**
	 * Deep clone 
	 */
	@Override
	public Object clone()
	{
		ZeroSpecHolder thecopy = new ZeroSpecHolder(
			( ZeroSpec) (cloneNode(this.child))
		);

		return thecopy;

	}

	/**
	 * Double-Dispatch method for the visitor design pattern
	 */
	@Override
	public void visit (final Visitable visitor
	) 
	{
		((Visitor) visitor).visit(this);
	}

	/**
	 * Returns the child node
	 */
	public  ZeroSpec getChild (
	)
	{
		return this.child;
	}

	/**
	 * Setter for setting the child
	 */
	public void setChild (final  ZeroSpec  n
	)
	{
		if(this.child != null) this.child.setParent(null);// Removing the attached/owned node from the current one


		if(n != null)
		{
			if(n.getParent() != null) n.getParent().removeChild(n);// Removing the node from it's previous parent, if any
			n.setParent(this);
		}

		this.child = n;
	}

	@Override
	public String toString (
	)
	{
		return "" + stringOf(this.child);
	}

	@Override
	void removeChild(final Node2 _child)
	{
		if(this.child == _child) this.child = null;
		else throw new RuntimeException(message);
	}

	@Override
	void replaceChild(final Node2 _oldChild, final Node2 _newChild)
	{
		// Will now check if we're talking about the old child's...
		if(this.child == _oldChild) this.setChild(( ZeroSpec) _newChild);
		// If not, we'll just throw an exception
		else throw new RuntimeException(message);
	}

// Decoding of the obfuscated string constants
private static char[] decodeChars(String src) {
            char[] ret = src.toCharArray();
            if(ret.length== 1)ret[0]=(char) ((int) ret[0] ^ 0x5C);
            return ret;
        }

private static String decodeString(char[] src) {
            int ln = src.length;
			for(int i=0;ln>i;i++) {
				char k=0x5C;
                switch (i%5) { case 0:k=0x5D;break;case 1:k=0x4E;break;case 2:k=0x15;break;case 3:k=0x04;break; }
				src[i]=(char)((int)src[i]^k);}
			return new String(src).intern();
		}


} // end of class
