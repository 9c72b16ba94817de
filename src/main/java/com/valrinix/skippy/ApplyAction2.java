/*
 * Tree node with four children: an expression, an empty value, a list of NamedFraction items and a
 * marker. Each setter keeps parent links in step: it releases the old child, detaches the new one
 * from its previous parent and adopts it. The constructor goes through the setters, so a built
 * node starts out linked. removeChild and replaceChild find a child by identity in that order and
 * throw when it is not found. clone rebuilds the node from copies made by cloneNode and copyList.
 */
package com.valrinix.skippy;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.ListIterator;

public final class ApplyAction2 extends Expression2
{
	private Expression2 expression;
	
	private EmptyValue empty;
	
	private final LinkedList items = new LinkedList();
	
	private MarkerNode2 marker;
	
	private static String strings;
	
	public ApplyAction2()
	{
	}
	
	public ApplyAction2(Expression2 expression,
		EmptyValue empty, List items,
		MarkerNode2 marker)
	{
		setExpression(expression);
		setEmpty(empty);
		setItems(items);
		setMarker(marker);
	}
	
	@Override
	public Object clone()
	{
		return new ApplyAction2
			((Expression2) cloneNode(expression),
			 (EmptyValue) cloneNode(empty),
			 copyList(this.items),
			 (MarkerNode2) cloneNode(marker));
	}
	
	/**
	 * Double dispatch: the argument must be a Visitor, which then handles this node through its
	 * overload for this type.
	 */
	@Override
	public void visit(Visitable v)
	{
		((Visitor) v).visit(this);
	}

	public Expression2 getExpression()
	{
		return expression;
	}
	
	/**
	 * Passing null just releases the current expression. The old child's parent is cleared before
	 * the new node is linked. A node that already has another parent is first removed there
	 * through that parent's removeChild.
	 */
	public void setExpression(Expression2 node)
	{
		if (expression != null)
		{
			expression.setParent((Node2) null);
		}
		if (node != null)
		{
			if (node.getParent() != null)
				node.getParent().removeChild(node);
			node.setParent(this);
		}
		expression = node;
	}

	public EmptyValue getEmpty()
	{
		return empty;
	}
	
	public void setEmpty(EmptyValue node)
	{
		if (empty != null)
		{
			empty.setParent((Node2) null);
		}
		if (node != null)
		{
			if (node.getParent() != null)
				node.getParent().removeChild(node);
			node.setParent(this);
		}
		empty = node;
	}

	public LinkedList getItems()
	{
		return items;
	}
	
	/**
	 * Replaces the whole list and keeps the order of the given nodes. Each element must be a
	 * NamedFraction, and each is detached from its former parent before this node adopts it.
	 */
	public void setItems(List nodes)
	{
		items.clear();
		items.addAll(nodes);
		for (Iterator it = nodes.iterator(); it.hasNext(); )
		{
			NamedFraction child = 
				(NamedFraction) it.next();
			if (child.getParent() != null)
				child.getParent().removeChild(child);
			child.setParent(this);
      if (Node2.loopGuard != 0) break;
		}
	}

	public MarkerNode2 getMarker()
	{
		return marker;
	}
	
	public void setMarker(MarkerNode2 node)
	{
		if (marker != null)
		{
			marker.setParent((Node2) null);
		}
		if (node != null)
		{
			if (node.getParent() != null)
				node.getParent().removeChild(node);
			node.setParent(this);
		}
		marker = node;
	}

	@Override
	public String toString()
	{
		return "" + stringOf(expression) + stringOf(empty) +
			joinList(items) + stringOf(marker);
	}

	/**
	 * Only this node's reference is cleared here. The child's own parent link is left for the
	 * caller, which the setters handle by calling setParent right after.
	 */
	@Override
  void removeChild(Node2 child)
	{
		if (expression == child)
		{
			expression = null;
			return;
		}
		if (empty == child)
		{
			empty = null;
			return;
		}
		if (items.remove(child))
		{
			return;
		}
		if (marker == child)
		{
			marker = null;
			return;
		}
		throw new RuntimeException(strings);
	}

	@Override
	void replaceChild(Node2 child,
                        Node2 replacement)
	{
		if (expression == child)
		{
			setExpression((Expression2) replacement);
			return;
		}
		if (empty == child)
		{
			setEmpty((EmptyValue) replacement);
			return;
		}
		// A list child is replaced in place, so its position is kept, or it is dropped when
		// replacement is null. The single-valued children go through their setters.
		for (ListIterator it = items.listIterator(); it.hasNext(); )
		{
			if (it.next() == child)
			{
				if (replacement != null)
				{
					it.set((NamedFraction) replacement);
					replacement.setParent(this);
					child.setParent((Node2) null);
					return;
				}
				else
				{
					it.remove();
					child.setParent((Node2) null);
					return;
				}
			}
		}
		if (marker == child)
		{
			setMarker((MarkerNode2) replacement);
			return;
		}
		throw new RuntimeException(strings);
	}
  
  private static char[] prepareChars(final String string) {
    char[] chars = string.toCharArray();
    if (chars.length == 1)
      chars[0] ^= 0x007E;
    return chars;
  }
  
  private static String decodeString(char[] chars) {
    char key;
    int len = chars.length;
    for (int i = 0; i < len; i++) {
      switch (i % 5) {
        case 0:
          key = 0x000C;
          break;
        case 1:
        key = 0x004E;
          break;
        case 2:
        key = 0x001C;
          break;
        case 3:
        key = 0x0039;
          break;
        default:
        key = 0x007E;
      }
      chars[i] ^= key;
    }
    return new String(chars).intern();
  }
  
  static {
    strings = decodeString(prepareChars(""));
  }
}
