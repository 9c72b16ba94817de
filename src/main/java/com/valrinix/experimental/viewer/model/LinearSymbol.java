package com.valrinix.experimental.viewer.model;

/**
 * Holds a volume model together with a fixed scale.
 */
public class LinearSymbol  extends ModelHolder<VolumeModel> {
	public final float scale;
	/** The volume model held (model), as the sections compare it. */
	public final VolumeModel first;

	public LinearSymbol(VolumeModel model, float scale) {
		super(model);

		this.scale = scale;
		this.first = model;
	}
}
