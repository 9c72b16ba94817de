/*
 * Layout container that keeps an ordered list of Node2 children and sets itself as each child's
 * parent, so children can navigate to their siblings. Lists are copied both in and out, so callers
 * never hold the stored list. The static Node2.stopAfterFirst flag cuts every child loop here to
 * the first child. toString builds its text from the messages table, the child count and the
 * bounds.
 */
package org;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Group extends Node2 {
	
	/**
	 * Replaced by an ArrayList copy in setChildren, so later changes to the caller's list have no
	 * effect.
	 */
	private List children = Collections.emptyList ();
	private boolean horizontal = true;

	/**
	 * Indexed texts used by setChildren and toString.
	 */
	private static String [] messages = {
		 xorDecode(toXorChars(""))
		,xorDecode(toXorChars(""))
		,xorDecode(toXorChars(""))
		,xorDecode(toXorChars(""))
		,xorDecode(toXorChars(""))
		,xorDecode(toXorChars(""))
		,xorDecode(toXorChars("")) 
	};
	
	/** Creates an empty horizontal group. */
	public Group ()               {}
	public Group (List children) { 
		setChildren (children);
	}
	
	public Group (boolean horizontal, List children) {
		this.horizontal = horizontal;
		setChildren (children);
	}
	
	public boolean isHorizontal () { return horizontal; }
	public void setHorizontal (boolean horizontal) { this.horizontal = horizontal; }

	public List getChildren () { return new ArrayList (children); }
	public void setChildren (List children) {
		// The flag is read once, so it keeps the same value for both loops; when set, only the
		// first old child is detached and only the first new child attached.
		boolean stopAfterFirst = Node2.stopAfterFirst;
		// A null list is rejected before any child is detached.
		if (children == null) throw new IllegalArgumentException (messages [0]);
		for (Object child : this.children) {
			((Node2) child).setParent (null);
			if (stopAfterFirst) break;
		}
		this.children = new ArrayList (children);
		for (Object child : this.children) {
			((Node2) child).setParent (this);
			if (stopAfterFirst) break;
		}
	}
	
	/**
	 * Walks a copy of the children and returns the last one with a ratio above zero. For example,
	 * ratios 0.5, 0, 0.2 give the third child; with no weighted child, or no children, it returns
	 * null.
	 */
	public final Node2 findLastWeighted () {
		boolean stopAfterFirst = Node2.stopAfterFirst;
		Node2 result = null;
		for (Object object : getChildren ()) {
			Node2 child = (Node2) object;
			if (child.getRatio () > 0.0) result = child;
			if (stopAfterFirst) break;
		}
		return result;
	}
	
	public String toString () {
		int childCount = getChildren ().size ();
		StringBuffer sb = 
			new StringBuffer (messages [6]);
		// The count suffix is chosen by the count: one child takes messages[2], any other count
		// messages[4].
		sb.append (isHorizontal () ? messages [3] : messages [5]);
		sb.append (childCount + (childCount == 1 ? messages [2] : messages [4]));
		sb.append (messages [1]);
		sb.append (getBounds ());
		return sb.toString ();
	}


/**
 * Only a one-character string has its character XORed here; longer strings pass through unchanged.
 */
private static char[] toXorChars(String s)
{
  char[] result = s.toCharArray();
  if (result.length ==  1)
    result[0] = (char)(result[0] ^ 116);
  return result;
}
/**
 * XORs each character with a key picked by its index modulo 5, then interns the result.
 */
private static String xorDecode(char[] result)
{
  for (int i=0,n=result.length; i<n; ++i)
  result[i] = (char)(result[i] ^ 
    (i % 5 == 0 ? 29 :
    (i % 5 == 1 ? 45 :
    (i % 5 == 2 ? 97 :
    (i % 5 == 3 ? 96 :
116)))));
  return new String(result).intern();
}

}
