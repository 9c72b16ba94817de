/*
 * Saves a Partial3DParameters object's state in plain fields and rebuilds one from them. refresh
 * copies the originator's type name, three numeric fields and three flags. buildOriginator hands
 * them to the constructor as type, horizontal range, vertical range, nugget percentage, and then
 * the X, Y and vertical UTM flags.
 */
package com.valrinix.lib.math.kriging.variograms;

import com.valrinix.util.serialisation.Memento;
import com.valrinix.util.serialisation.SerialisationException;

public class Partial3DParametersMemento extends Memento{


	private String type;
	private double horizontalRange;
	private double verticalRange;
	private double nuggetPercentage;
	private boolean useUTMX;
	private boolean useUTMY;
	private boolean useUTMVertical;

	public Partial3DParametersMemento(Partial3DParameters originator) throws SerialisationException {
		super(originator);
	}
	
	@Override
	protected Partial3DParameters buildOriginator() {
		// The type is stored as its enum name and restored with valueOf, which throws
		// IllegalArgumentException for a name with no matching constant.
		return new Partial3DParameters (VariogramType.valueOf(this.type),
			this.horizontalRange, this.verticalRange, this.nuggetPercentage, this.useUTMX, this.useUTMY, this.useUTMVertical);
	}

	@Override
	public void refresh() throws SerialisationException {
		this.type = ((Partial3DParameters) this.getOriginator()).getType().name();
		this.horizontalRange = ((Partial3DParameters) this.getOriginator()).range;
		this.verticalRange = ((Partial3DParameters) this.getOriginator()).sill;
		this.nuggetPercentage = ((Partial3DParameters) this.getOriginator()).scale;
		this.useUTMX = ((Partial3DParameters) this.getOriginator()).hasNuggetFlag;
		this.useUTMY = ((Partial3DParameters) this.getOriginator()).hasRangeFlag;
		this.useUTMVertical = ((Partial3DParameters) this.getOriginator()).hasSillFlag;
	}

}
