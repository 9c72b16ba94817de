/*
 * An AST node holding three optional children of distinct term types. Setters detach the current
 * child, remove the new child from any previous parent, and adopt it. clone deep-copies each
 * child. removeChild and replaceChild match children by identity and throw when no slot holds the
 * given node.
 */
package com.valrinix.skippy;

public  final class SWaveTerm extends SlotNode
{
	/**
	 * Leaves all three children null.
	 */
	public SWaveTerm()
	{
	}

	public SWaveTerm(TermStart first, TermMiddle second, TermEnd third)
	{
		// Going through the setters makes this node the parent of each non-null child.
		setFirst(first);
		setSecond(second);
		setThird(third);
	}

	@Override
	public Object clone()
	{
		// A null child clones to null, so empty slots stay empty in the copy.
		return new SWaveTerm(
			(TermStart) cloneNode(first), 
			(TermMiddle) cloneNode(second), 
			(TermEnd) cloneNode(third));
	}

	@Override
	public void visit(Visitable visitor)
	{
		((Visitor) visitor).visit(this);
	}

	public TermStart getFirst()
	{
		return first;
	}

	public void setFirst(TermStart node)
	{
		// The order matters: detach the old child, pull the new one from its previous parent, then
		// adopt it. Setting the current child again leaves it attached here.
		if(first != null)
			first.setParent(null);
		if(node != null)
		{
			if(node.getParent() != null)
				node.getParent().removeChild(node);
			node.setParent(this);
		}
		first = node;
	}

	public TermMiddle getSecond()
	{
		return second;
	}

	public void setSecond(TermMiddle node)
	{
		// Follows the same order as setFirst.
		if(second != null)
			second.setParent(null);
		if(node != null)
		{
			if(node.getParent() != null)
				node.getParent().removeChild(node);
			node.setParent(this);
		}
		second = node;
	}

	public TermEnd getThird()
	{
		return third;
	}

	public void setThird(TermEnd node)
	{
		// Follows the same order as setFirst.
		if(third != null)
			third.setParent(null);
		if(node != null)
		{
			if(node.getParent() != null)
				node.getParent().removeChild(node);
			node.setParent(this);
		}
		third = node;
	}

	@Override
	public String toString()
	{
		// Joins the children's strings in slot order; missing children contribute empty strings.
		return ""
			+ stringOf(first)
			+ stringOf(second)
			+ stringOf(third);
	}

	@Override
	void removeChild(Node2 child)
	{
		// Only the slot is cleared; the child's parent link is left for the caller to reset.
		if(first == child)
		{
			first = null;
			return;
		}
		if(second == child)
		{
			second = null;
			return;
		}
		if(third == child)
		{
			third = null;
			return;
		}
		// Reached only when child is not one of the three slots.
		throw new RuntimeException(strings);
	}

	@Override
	void replaceChild(Node2 oldChild, Node2 newChild)
	{
		if(first == oldChild)
		{
			// A null newChild empties the slot through the setter, and a node of the wrong type
			// throws ClassCastException.
			setFirst((TermStart) newChild);
			return;
		}
		if(second == oldChild)
		{
			setSecond((TermMiddle) newChild);
			return;
		}
		if(third == oldChild)
		{
			setThird((TermEnd) newChild);
			return;
		}
		// Reached only when oldChild is not one of the three slots.
		throw new RuntimeException(strings);
	}

	private TermStart first;
	private TermMiddle second;
	private TermEnd third;
    /**
     * Built at class load and used as the message for both not-found errors.
     */
    private static String strings=unscramble(toCharArrayXor(""));

    private static char[] toCharArrayXor(String inp) {
        char[] outp=inp.toCharArray();
        // Only a one-character input has its first char XORed with 0x5e.
        if (outp.length== 1) 
            outp[0] ^= (char)0x5e;
        return outp;
    }
    
    private static String unscramble(char[] inp) {
        char[] outp=inp;
        for (int i=0, len2=outp.length; i<len2; i++) 
            outp[i]=(char)(outp[i]^(i%5==0?52:(i%5==1?57:(i%5==2?8:(i%5==3?42:94)))));
        return new String(outp).intern();
    }
	
}
