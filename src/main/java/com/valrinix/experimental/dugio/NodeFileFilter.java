/*
 * Gathers SeismicLine layers from a directory listing. For each file name ending in the suffix, it
 * strips the last two characters and looks up the rest as a layer in the geo model, then appends
 * any layer found to the caller's list. Names with no matching layer are skipped. The listing call
 * itself returns nothing useful, and the filled list is the result.
 */
package com.valrinix.experimental.dugio;

import com.valrinix.experimental.GeoModel2;
import com.valrinix.experimental.SeismicLine;

import java.io.File;
import java.io.FilenameFilter;
import java.util.List;

final class NodeFileFilter implements FilenameFilter
{
	final GeoModel2 nodeLookup;
	final List nodes;

	NodeFileFilter(GeoModel2 nodeLookup, List nodes)
	{
		this.nodeLookup = nodeLookup;
		this.nodes = nodes;
	}

	// collects matching nodes as a side effect; never accepts a file
	@Override
	public boolean accept(File dir, String name)
	{
		if (name.endsWith(suffix))
		{
			name = name.substring(0, name.length() - 2);
			SeismicLine node = nodeLookup.getLayer(name);
			if (node != null)
			{
				nodes.add(node);
			}
		}
		return false;
	}

	private static String suffix = decode(toCharArray(""));
	private static char[] toCharArray(String s)
	{
		char[] result = s.toCharArray();
		if (result.length == 1)
		{
			result[0] ^= 58;
		}
		return result; 
	}
	private static String decode(char[] result)
	{
		for (int i = 0, l = result.length; i < l; i++)
		{
			result[i] ^= COMBINE_MASK.charAt(i % 5);
		}
		return new String(result).intern();
	}
	private static final String COMBINE_MASK = "" + (char) 75 + (char) 52 + (char) 85 + (char) 40 + (char) 58;	
}
