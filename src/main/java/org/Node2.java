/*
 * Base of the layout tree: each node has a parent Group, bounds, a weight ratio between 0 and 1,
 * and a text used by toString. Bounds are copied when set and when read, so callers cannot change
 * a node's rectangle in place. Sibling lookups go through the parent's child list.
 */
package org;

import java.awt.Rectangle;
import java.util.List;

public abstract class Node2 {
	
	/**
	 * Global flag that Group reads to stop its child loops after the first child.
	 */
	public static boolean stopAfterFirst;
	
	private static String[] messages = {
		 xorDecode(toXorChars(""))
		,xorDecode(toXorChars(""))
		,xorDecode(toXorChars(""))
	};

  /**
   * Set by Group.setChildren when the node joins or leaves a group.
   */
  private Group parent = null;
  private Rectangle bounds = new Rectangle();
  /**
   * Zero means unweighted, so Group.findLastWeighted skips the node.
   */
  private double ratio = 0.0;
  /**
   * Subclasses replace this through setText.
   */
  protected String text = messages[0];

	public Group getParent () { return parent; }
	protected void setText (String s) { text = s; }
	public String toString () { return text; }

	public void setParent (Group parent) { this.parent = parent; }
	public Rectangle getBounds () { return new Rectangle (bounds); }

	public void setBounds (Rectangle r) {
		// A null rectangle is rejected and the old bounds are kept.
		if (r == null) throw new IllegalArgumentException (messages [2]);
		bounds = new Rectangle (r);
	}
	
	public double getRatio () { return ratio; }
	
	public void setRatio (double ratio) {
		// Both ends are allowed: 1.0 is stored, while 1.5 throws with the value appended to the
		// message.
		if (ratio < 0.0 || ratio > 1.0) throw new IllegalArgumentException 
			(messages [1] + ratio);
		else this.ratio = ratio;
	}
	
	/**
	 * Uses indexOf on the parent's copy of the list, so the match is by equals. A node with no
	 * parent or missing from the list gets null, and so does an index out of range; for example,
	 * the first child's getPrevious gives index -1 and so null.
	 */
	private Node2 getSibling (int offset) {
		Group parent = getParent ();
		if (parent == null) return null;
		List siblings = parent.getChildren ();
		int i = siblings.indexOf (this);
		if (i == -1) return null;
		i += offset;
		return (i > -1 && i < siblings.size ()) 
			?  (Node2) siblings.get (i) 
			: null                         ;
	}

	public Node2 getNext     () { return getSibling (+1); }
	public Node2 getPrevious () { return getSibling (-1); }



/**
 * Only a one-character string has its character XORed here; longer strings pass through unchanged.
 */
private static char[] toXorChars(String s)
{
  char[] result = s.toCharArray();
  if (result.length ==  1)
    result[0] = (char)(result[0] ^ 88);
  return result;
}
/**
 * XORs each character with a key picked by its index modulo 5, then interns the result.
 */
private static String xorDecode(char[] result)
{
  for (int i=0,n=result.length; i<n; ++i)
  result[i] = (char)(result[i] ^ 
    (i % 5 == 0 ? 27 :
    (i % 5 == 1 ? 120 :
    (i % 5 == 2 ? 118 :
    (i % 5 == 3 ? 57 :
88)))));
  return new String(result).intern();
}

}
