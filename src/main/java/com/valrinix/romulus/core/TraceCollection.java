/*
 * An iterable collection of traces read by long index, with its file, length, size hint and names.
 */
package com.valrinix.romulus.core;

import com.valrinix.romulus.BufferedRecord;

import java.io.File;

public interface TraceCollection<T> extends Iterable<T> {
	BufferedRecord getTrace(long index);

	File getFile();

	long getLength();

	int getSizeHint();

	String getName();
	
	public String[] getNames();
}
