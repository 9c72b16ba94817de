/*
 * Snapshots an AnisotropicVariogramParameters object into plain fields and rebuilds one from them.
 * refresh copies the originator's public fields and stores the variogram type by its enum name.
 * buildOriginator turns that name back into a VariogramType and picks a factory overload by the
 * stored dimension.
 */
package com.valrinix.lib.math.kriging.variograms;

import com.valrinix.util.serialisation.Memento;
import com.valrinix.util.serialisation.SerialisationException;

public class AnistropicVariogramModelParametersMemento extends Memento {


	private double azimuthDegrees;
	private double azimuthRadians;
	private double range1;
	private double range2;
	private double sill;
	private double nugget;
	private int dimension;
	private String variogramModelType ;


	public AnistropicVariogramModelParametersMemento(AnisotropicVariogramParameters originator) throws SerialisationException {
		super(originator);
	}

	@Override
	protected AnisotropicVariogramParameters buildOriginator() {
		// Only dimension 2 passes the azimuth; any other dimension uses the overload without an
		// angle. VariogramType.valueOf throws IllegalArgumentException if the stored name matches
		// no constant, for example after a constant is renamed.
		return this.dimension == 2 ? AnisotropicVariogramParameters.create(VariogramType.valueOf(this.variogramModelType), azimuthDegrees, range1, range2, sill, nugget) :
			AnisotropicVariogramParameters.create(VariogramType.valueOf(variogramModelType), range1, range2, sill, nugget);

	}

	@Override
	public void refresh() throws SerialisationException {
		this.azimuthDegrees = ((AnisotropicVariogramParameters) this.getOriginator()).angle;
		this.azimuthRadians = ((AnisotropicVariogramParameters) this.getOriginator()).angleRadians;
		this.range1 = ((AnisotropicVariogramParameters) this.getOriginator()).range;
		this.range2 = ((AnisotropicVariogramParameters) this.getOriginator()).sill;
		this.sill = ((AnisotropicVariogramParameters) this.getOriginator()).nugget;
		this.nugget = ((AnisotropicVariogramParameters) this.getOriginator()).scale;
		this.variogramModelType = ((AnisotropicVariogramParameters) this.getOriginator()).type.name();
		this.dimension = ((AnisotropicVariogramParameters) this.getOriginator()).dimension;

	}

}
