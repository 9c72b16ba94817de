/*
 * Supplies, on each read, the data model's projected points for the owner's current display mode.
 */
package com.valrinix.experimental.viewer.model;

import com.valrinix.util.ValueSource;

import java.util.List;

class ProfileRows implements ValueSource {
	final ViewerDataModel source;
	final SeismicViewerModel owner;
ProfileRows(ViewerDataModel source,SeismicViewerModel owner) {
		super();
		this.source=source;
		this.owner=owner;
	}
@SuppressWarnings("unchecked")
	public List listRows(){
		// Nothing is cached here, so each call projects again with the display mode as it stands
		// at that moment.
		return source.computeProjectedPoints(owner.getDisplayMode());
	}
@Override
public Object getValue(){
		return listRows();
	}
}
