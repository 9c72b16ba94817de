package com.valrinix.skippy;

public final class OperandHolder extends LeafNode
{
	private OperandBase child;
	private static String message = decodeString(decodeChars(""));

	// Methods -----------------------------------------------------------

	/**
	 * Default constructor
	 */
	public OperandHolder () {
		super( );
	}

	/**
	 *  Constructor setting the child
	 */
	public OperandHolder (final  OperandBase n
	) {
		setChild(n);
	}

	/**
	 * Deep clone 
	 */
	@Override
	public Object clone()
	{
		OperandHolder thecopy = new OperandHolder(
			( OperandBase) (cloneNode(this.child))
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
	public  OperandBase getChild (
	)
	{
		return this.child;
	}

	/**
	 * Setter for setting the child
	 */
	public void setChild (final  OperandBase  n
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
	void removeChild (final Node2 _child
	)
	{
		if(this.child == _child) this.child = null;
		else throw new RuntimeException(message);
	}

	@Override
	void replaceChild (final Node2 _oldChild, final Node2 _newChild
	)
	{
		// Will now check if we're talking about the old child's...
		if (this.child == _oldChild) this.setChild(( OperandBase) _newChild); 
		// If not, we'll just throw an exception
		else throw new RuntimeException(message);
	}

// Decoding of the obfuscated string constants
private static char[] decodeChars(String src) {
            char[] ret = src.toCharArray();
            if(ret.length== 1)ret[0]=(char) ((int) ret[0] ^ 0x02);
            return ret;
        }

private static String decodeString(char[] src) {
            int ln = src.length;
			for(int i=0;ln>i;i++) {
				char k=0x02;
                switch (i%5) { case 0:k=0x73;break;case 1:k=0x6A;break;case 2:k=0x55;break;case 3:k=0x5C;break; }
				src[i]=(char)((int)src[i]^k);}
			return new String(src).intern();
		}


} // end of class
