/*
 * Holds a tree node with three typed child slots and keeps each child's parent link in step with
 * the slot that holds it. The three setters are the only methods here that call setParent: they
 * unlink the outgoing child, detach the incoming one from whatever parent it had, then link it
 * here. The constructor and replaceChild both go through them. removeChild only empties a slot and
 * leaves the child's own link to its caller, while clone rebuilds the node from cloneNode copies
 * of each child and toString joins the children's stringOf texts in slot order.
 */
package com.valrinix.skippy;

public final class CompositeNode
extends AbstractElement
{
	private ChildNodeBase first;
	private ParentNode second;
	private SlotNode third;
	
	
	public CompositeNode()
	{
	}

	
	public CompositeNode( ChildNodeBase first, ParentNode second, SlotNode third )
	{
		setFirst( first );
		setSecond( second );
		setThird( third );
	}
	
	
	@Override
	public Object clone()
	{
		return new CompositeNode( (ChildNodeBase)cloneNode( first ), (ParentNode)cloneNode( second ), (SlotNode)cloneNode( third ) );
	}
	
	
	@Override
	public void visit( Visitable visitor )
	{
		((Visitor)visitor).visit( this );
	}

	
	public ChildNodeBase getFirst()
	{
		return first;
	}


	/**
	 * Order matters: the old child is unlinked first, and the new one is detached from its
	 * previous parent (which calls back into that parent's removeChild), so a node is never held
	 * by two slots at once.
	 */
	public void setFirst( ChildNodeBase first )
	{
		if ( this.first != null )
			this.first.setParent( (Node2)null );
		if ( first != null )
		{
			if ( first.getParent() != null )
				first.getParent().removeChild( first );
			first.setParent( this );
		}
		this.first = first;
	}


	public ParentNode getSecond()
	{
		return second;
	}


	public void setSecond( ParentNode second )
	{
		if ( this.second != null )
			this.second.setParent( (Node2)null );
		if ( second != null )
		{
			if ( second.getParent() != null )
				second.getParent().removeChild( second );
			second.setParent( this );
		}
		this.second = second;
	}


	public SlotNode getThird()
	{
		return third;
	}


	public void setThird( SlotNode third )
	{
		if ( this.third != null )
			this.third.setParent( (Node2)null );
		if ( third != null )
		{
			if ( third.getParent() != null )
				third.getParent().removeChild( third );
			third.setParent( this );
		}
		this.third = third;
	}


	@Override
	public String toString()
	{
		return "" + stringOf( first ) + stringOf( second ) + stringOf( third );
	}


	/**
	 * Matches by identity and throws when the node fills none of the slots; it clears the field
	 * only, so the caller must reset the child's parent link, as the setters do straight after.
	 */
	@Override
	void removeChild( Node2 child )
	{
		if (first == child)
		{
			first = null;
			return;
		}
		if (second == child)
		{
			second = null;
			return;
		}
		if (third == child)
		{
			third = null;
			return;
		}
		throw new RuntimeException( message );
	}


	/**
	 * Routing through the setters updates both parent links; a newChild of the wrong type for the
	 * matched slot fails with ClassCastException before anything changes.
	 */
	@Override
	void replaceChild( Node2 oldChild, Node2 newChild )
	{
		if (first == oldChild)
		{
			setFirst( (ChildNodeBase)newChild );
			return;
		}
		if (second == oldChild)
		{
			setSecond( (ParentNode)newChild );
			return;
		}
		if (third == oldChild)
		{
			setThird( (SlotNode)newChild );
			return;
		}
		throw new RuntimeException( message );
	}

	
	private static String message =
		decode( decodeChars( "" ) );
	
	
	private static char[] decodeChars( String s )
	{
		char[] chars = s.toCharArray(); 
		if (chars.length == 1)
		{
			chars[0] ^= '!';
		}
		return chars;
	}


	// XOR each character with a repeating five-value key
	private static String decode( char[] a )
	{
		for (int i=0,j=a.length; i<j; ++i)
		{
			a[i] ^= (i % 5 < 2) ? ((i % 5 == 0) ? 'y' : 'l') : ((i % 5 < 4) ? ((i % 5 == 2) ? 0x3d : 0x2b) : 33);
		}
		return new String( a ).intern();
	}
}
