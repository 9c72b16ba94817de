/*
 * An IndexTriple of item, row and column that also keeps its owning SeismicClusterBuilder and a
 * list of GridCell entries.
 */
package com.valrinix.experimental;

import java.util.ArrayList;
import java.util.List;

class NodeList extends IndexTriple {
	private final List<GridCell> items;
	final SeismicClusterBuilder owner;
	
	NodeList(SeismicClusterBuilder owner, int item, int row, int column) {
		super(item, row, column);
		// Each node starts with its own empty list.
		this.items = new ArrayList<>();
		this.owner = owner;
	}
	
	public String toString() {
		// Prefixes the static label to the IndexTriple text; label is set at class load, before
		// any instance exists.
		return label + super.toString();
	}
	
	private static String label = xor(toChars(""));
	
	/**
	 * Hands out the live list rather than a copy, so cells added through it are held by this node.
	 */
	static List<GridCell> itemsOf(NodeList list) { return list.items; }

	private static char[] toChars(String s) {
		char[] array = s.toCharArray();
		if (array.length == 1) array[0] ^= 1;
		return array;
	}
	
	private static String xor(char[] chars) {
		for (int n=chars.length, i=0;n>i;i++) chars[i] ^= (i%5)==0 ? 113 : (i%5)==1 ? 88 : (i%5)==2 ? 18 : (i%5)==3 ? 118 : 1;
		return new String(chars).intern();
	}
}
