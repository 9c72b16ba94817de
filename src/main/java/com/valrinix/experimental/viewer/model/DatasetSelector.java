/*
 * Maps a ViewerModel3 to its dataSet, passing a null model through as a null data set.
 */
package com.valrinix.experimental.viewer.model;

import com.valrinix.experimental.NamedRegistryItem;

import fj.F;

final class DatasetSelector implements F<ViewerModel3,NamedRegistryItem>{
	
	@Override
	public NamedRegistryItem f(ViewerModel3 viewerModel) {
		
		return 
			(viewerModel==null)
			?null
			:viewerModel.dataSet;
	}

}
