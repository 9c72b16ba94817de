/*
 * Writes a list of named tree nodes: a heading value from the string table, then each node's name
 * and its selected property as a boolean. The sections are closed in finally blocks, one per node
 * and one after the loop, so the closes still run when a write throws.
 */
package com.valrinix.proto.rock;

import com.valrinix.util.AbstractWriter;
import com.valrinix.util.DelegatingPrinter;
import com.valrinix.util.ValueWrapper;
import com.valrinix.util.collections.ExtendedList;
import com.valrinix.proto.NamedTreeNode;

import java.util.Iterator;

class WellWriter extends DelegatingPrinter {
  private static String[] strings = { decodeString(decodeChars("")), decodeString(decodeChars(""))};
  
	public WellWriter(AbstractWriter awriter) {
		super(awriter);
	}
	
	public void writeWells(ExtendedList wells) {
		writeValue(strings[1]);
		try {
			for (Iterator iterator = wells.iterator(); iterator.hasNext();) {
				// Every element must be a NamedTreeNode, or the cast throws ClassCastException.
				NamedTreeNode node = (NamedTreeNode)iterator.next();
				writeValue(node.getName());
				try {
					writeBooleanValue(strings[0], (ValueWrapper)node.selectedProperty);
				}
				finally {
					closeSection();
				}
			}
		}
		finally {
			closeSection();
		}
	}
	
  // Decodes entries of the string table
  private static char[] decodeChars(String str) {
    char[] chars = str.toCharArray();
    if (chars.length == 1) chars[0] ^= 0x7d;
    return chars;
  }

  private static String decodeString(char[] chars) {
    for (int i = 0, len = chars.length; i < len; i++) {
      // The XOR key repeats every five characters, so index 5 uses the same key as index 0.
      chars[i] ^= i % 5 == 0 ? '6' : i % 5 == 1 ? '-' : i % 5 == 2 ? 21 : i % 5 == 3 ? 'B' : '}';
    } 
    return new String(chars).intern(); 
  }
}
