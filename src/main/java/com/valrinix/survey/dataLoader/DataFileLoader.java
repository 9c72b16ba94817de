/*
 * Wraps one file in a FileChannelBuffer built from the given map; count is fixed at construction
 * from its size hint, so a later createEngine call leaves it unchanged.
 */
package com.valrinix.survey.dataLoader;

import java.io.File;
import java.util.Map;

public class DataFileLoader {
	
	public final File file;
	
	public com.valrinix.romulus.FileChannelBuffer engine;
	
	public final int count;
	
	public DataFileLoader(File file, Map map){
		this.file = file;
		createEngine(map);
		this.count = engine.getSizeHint();
	}
	
	public void createEngine(Map map) {
		engine = new com.valrinix.romulus.FileChannelBuffer(file, map);
	}

	public int getCount() {
		return count;
	}
}
