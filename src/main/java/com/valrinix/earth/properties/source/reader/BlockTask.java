/*
 * A Swing action that, when fired, prints a summary of registered sample queries to standard
 * output. The registry holds weak references, so a query that has been garbage-collected is
 * skipped and is not kept alive by this list. The fixed output lines and the per-query format come
 * from a static string table built at class load.
 */
package com.valrinix.earth.properties.source.reader;

import com.valrinix.earth.extents.Extent;

import java.awt.event.ActionEvent;
import java.lang.ref.WeakReference;
import java.util.List;

import javax.swing.AbstractAction;

/**
 * Log information on sample readers every time we're pressing ctrl-alt-v.
 */
public class BlockTask extends AbstractAction {

	/** The readers we want to print out. */
	private final List queries;
    
    private static String[] strings = {decodeString(toXorChars("")),
           decodeString(toXorChars("")), 
           decodeString(toXorChars(""))};
	
	/**
	 * Creates a new task.
	 * 
	 * @param queries
	 *            the registry of all queries
	 */
	public BlockTask(List queries) {
		this.queries = queries;
	}

	/** {@inheritDoc} */
	@Override
	@SuppressWarnings("unchecked")
	public void actionPerformed(ActionEvent e) {
		System.out.println(strings[1]);
		System.out.println(strings[2]);
		System.out.println(strings[1]);
		// The list is raw. Each element is cast to WeakReference and its referent to SampleQuery,
		// so an element of any other type fails with ClassCastException.
		for (WeakReference weakRef : (List<WeakReference>) queries) {
			SampleQuery query = (SampleQuery) weakRef.get();
			if (query != null) {
				// For each query it prints the size, the size times the sample count of the extent
				// at index 2, and the name. For example, size 10 with 50 samples prints 10 and
				// 500.
				System.out.printf(strings[0], Integer.valueOf(query.size()),
						Integer.valueOf(query.size() * ((Extent) query.getExtents().get(2)).getSampleCount()),
						query.getName());
			}
		}
		System.out.println(strings[1]);
	}

    private static char[] toXorChars(String input) {
        char[] chars = input.toCharArray();
        if (chars.length == 1) chars[0] ^= 21;
        return chars;
    }
    
    private static String decodeString(char[] chars) {
        int len = chars.length;
        for (int i=0; i<len; i++) {
        	int x;
        	switch (i % 5) {
        		case 0: x = 60; break;
        		case 1: x = 14; break;
        		case 2: x = 65; break;
        		case 3: x = 63; break;
        		default: x = 21; break;
        	}
            chars[i] ^= x;
        }
        return new String(chars).intern();
    }
    
}
