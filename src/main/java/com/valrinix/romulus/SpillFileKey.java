/*
 * Stores a cloned int array key with a size and a File, and orders keys element by element against
 * other keys or bare int arrays of equal length.
 */
package com.valrinix.romulus;

import java.io.File;
import java.util.Arrays;

class SpillFileKey implements Comparable {
	private final int[] key;
	private final int size;
	private final File file;

	private SpillFileKey(int[] key, int size, File file) {
		// Cloning means later changes to the caller's array cannot alter this key's ordering.
		this.key = key.clone();
		this.size = size;
		this.file = file;
	}

	@Override
	public int compareTo(Object o) {
		int c = 0;
		int breakFlag = Trace.breakFlag;
		int[] other;
		// Accepts a bare int array or another key's array; any other argument type throws
		// IllegalArgumentException.
		resolve: {
			if(o instanceof int[]) {
				other = (int[])o;
				if(breakFlag == 0) break resolve;
			}
			if(o instanceof SpillFileKey) {
				other = ((SpillFileKey)o).key;
				if(breakFlag == 0) break resolve;
			}
			throw new IllegalArgumentException();
		}
		if(other.length != this.key.length) {
			throw new IllegalArgumentException();
		}
		// The first differing element decides, so [1,2,3] against [1,4,0] returns -1 at index 1,
		// and equal arrays give 0.
		for (int i = 0; i < this.key.length; i++) {
			if(this.key[i] < other[i]) {
				c = -1;
				break;
			} else if(this.key[i] > other[i]) {
				c = 1;
				break;
			}
			// no change to 0, continue iterating
			if(breakFlag != 0) break;
		}

		return c;
	}

	@Override
	public String toString() {
		return Arrays.toString(this.key);
	}

	static File getFile(SpillFileKey spillKey) {
		return spillKey.file;
	}

	static int getSize(SpillFileKey spillKey) {
		return spillKey.size;
	}

	SpillFileKey(int[] key, int size, File file, AccessMarker options) {
		this(key, size, file);
	}
}
