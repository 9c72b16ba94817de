/*
 * Adapts a map lookup into a two-argument function. It returns the Volume stored under a String
 * key, or null when the key is absent.
 */
package com.valrinix.experimental.viewer;

import com.valrinix.experimental.seismic.Volume;

import fj.F2;

import java.util.Map;

class VolumeLookup implements F2 {
	
	final DisplaySettingsPanel owner;

	VolumeLookup(DisplaySettingsPanel panel) {
		owner = panel;
	}

	public Volume lookupVolume(Map indexMap, String key) {
		
		return (Volume) indexMap.get(key);
		
	}

	@Override
	public Object f(Object indexMap, Object key) {
		return lookupVolume((Map) indexMap, (String) key);
	}

}
