/*
 * Saves a Partial2DParameters object's state in plain fields and rebuilds one from them. refresh
 * reads the originator's type name, four numeric fields and two flags. buildOriginator passes the
 * stored values to the constructor in the order type, azimuth, major range, minor range, nugget
 * percentage, then the two UTM flags.
 */
package com.valrinix.lib.math.kriging.variograms;

import com.valrinix.util.serialisation.Memento;
import com.valrinix.util.serialisation.SerialisationException;

public class Partial2DParametersMemento extends Memento {


	private String type ;
	private double azimuthDegrees;
	private double majorRange;
	private double minorRange;
	private double nuggetPercentage;
	private boolean useUTMX;
	private boolean useUTMY;

	public Partial2DParametersMemento(Partial2DParameters originator) throws SerialisationException {
		super(originator);
	}
	
	@Override
	protected Partial2DParameters buildOriginator() {
		// VariogramType.valueOf throws IllegalArgumentException when the stored name matches no
		// constant.
		return new Partial2DParameters (VariogramType.valueOf(this.type), this.azimuthDegrees,
				this.majorRange, this.minorRange, this.nuggetPercentage, this.useUTMX, this.useUTMY);
	}

	@Override
	public void refresh() throws SerialisationException {
		this.type = ((Partial2DParameters) this.getOriginator()).getType().name();
		this.azimuthDegrees = ((Partial2DParameters) this.getOriginator()).nugget;
		this.majorRange = ((Partial2DParameters) this.getOriginator()).range;
		this.minorRange = ((Partial2DParameters) this.getOriginator()).sill;
		this.nuggetPercentage = ((Partial2DParameters) this.getOriginator()).scale;
		this.useUTMX = ((Partial2DParameters) this.getOriginator()).hasNuggetFlag;
		this.useUTMY = ((Partial2DParameters) this.getOriginator()).hasRangeFlag;
	}

}
