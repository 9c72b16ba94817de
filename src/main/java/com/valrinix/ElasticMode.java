/*
 * Presents each Settings constant as a model attribute named by that constant's label. allModes
 * builds one wrapper per constant, in the order Settings.values() returns them. getValue maps the
 * viewer model's main variable through a ValueExtractor4 bound to the wrapper.
 */
package com.valrinix;

import com.valrinix.earth.seismic.Settings;
import com.valrinix.util.ValueWrapper;

public class ElasticMode extends ModelAttribute {
	
	private final Settings mode;
	
	@Override
	public String getName() {
		return mode.getLabel();
	}	
	
	@Override
	public ValueWrapper getValue(SeismicViewerModel context) {
		return context.mainVar.map(new ValueExtractor4(this));
	}
	
	public static ElasticMode[] allModes() {
		Settings[] modes = Settings.values();
		ElasticMode[] items = new ElasticMode[modes.length];
		for(int k = 0; k < items.length; k++)
			items[k] = new ElasticMode(modes[k]);
		return items;
	}
	
	ElasticMode(Settings mode) {
		this.mode = mode;
	}
	
	static Settings modeOf(ElasticMode context) {
		return context.mode;
	}
}
