/*
 * Represents one cycle of GraphNode2 entries reached through node, with a creation-order id and a
 * color; getPath walks the next links around the cycle collecting keys, and toString joins those
 * keys.
 */
package com.valrinix.earth;

import java.awt.Color;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;

class SequencePath
{
	private static int nextId = 0;
	final int id;
	public GraphNode2 node;
	Color color;

	public SequencePath()
	{
		// Each new path takes the next counter value, so ids run 0, 1, 2 in creation order.
		id = nextId++;
	}

	public LinkedList getPath()
	{
		boolean debug = Triangulator.verbose;
		LinkedHashSet result = new LinkedHashSet();
		result.add(node.key);
		// The walk ends only on returning to node, so node must be set and its next links must
		// lead back to it.
		for (GraphNode2 ptr = node.next; ptr != node; ptr = ptr.next)
		{
			boolean add = result.add(ptr.key);
			// A key met twice before the walk closes is an error.
			if (!add)
			{
				throw new RuntimeException(strings[0]);
			}
			if(debug)
			{
				break;
			}
		}
		return new LinkedList(result);
	}

	public List getNodes()
	{
		return node.getCycle();
	}

	@Override
	public String toString()
	{
		boolean debug = Triangulator.verbose;
		StringBuilder s = new StringBuilder();
		for (Iterator it = getPath().iterator(); it.hasNext();)
		{
			GraphNode key = (GraphNode) it.next();
			if (s.length() > 0)
			{
				s.append(strings[1]);
			}
			s.append(key);
			if (debug)
			{
				break;
			}
		}
		return s.toString();
	}

	private static String xorToString(char[] s)
	{
		for (int i = 0, n = s.length; i < n; i++)
		{
			int key;
			switch (i % 5)
			{
				case 0:
					key = 87;
					break;
				case 1:
					key = 85;
					break;
				case 2:
					key = 98;
					break;
				case 3:
					key = 75;
					break;
				default:
					key = 9;
					break;
			}
			s[i] = (char)(s[i] ^ key);
		}
		return new String(s).intern();
	}

	private static char[] xorChars(String s)
	{
		char[] result = s.toCharArray();
		if(result.length== 1)
		{
			result[0] = (char)(result[0] ^ 9);
		}
		return result;
	}

	/**
	 * The first entry is the duplicate-key error text and the second is the separator that
	 * toString puts between keys.
	 */
	private static String[] strings =
	{ xorToString(xorChars("")), xorToString(xorChars("")) };
}
