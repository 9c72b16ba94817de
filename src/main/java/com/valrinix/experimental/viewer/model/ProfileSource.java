/*
 * An action whose computed value is a ProjectedPointModel built from the owner's current sample
 * model.
 */
package com.valrinix.experimental.viewer.model;


import com.valrinix.util.ActionBase;

public class ProfileSource extends ActionBase {
	final SeismicViewerModel owner;
ProfileSource(SeismicViewerModel owner) {
		super();
		this.owner=owner;
	}
protected ProjectedPointModel buildProfile(){
		// Assumes sampleHolder holds a SampleModel; a fresh profile is made on each compute.
		return new ProjectedPointModel((SampleModel)owner.sampleHolder.getValue());
	}
@Override
protected Object compute(){
		return buildProfile();
	}

	/** The profile view, as the location panel reads it. */
	@Override
	public ProjectedPointModel getValue(){
		// Narrows the value ActionBase returns to ProjectedPointModel.
		return (ProjectedPointModel) super.getValue();
	}
}
