/*
 * Holds an immutable set of variogram settings (type, angle, range, sill, nugget, scale,
 * dimension) and turns it into a VariogramModel through the type's buildFunction. Instances come
 * only from the two create factories, where the number of arguments picks the dimension, and they
 * can be serialised through the Memento mechanism.
 */
package com.valrinix.lib.math.kriging.variograms;

import com.valrinix.util.math.MathUtil;
import com.valrinix.util.serialisation.Memento;
import com.valrinix.util.serialisation.MementoProvider;
import com.valrinix.util.serialisation.SerialisationException;

import org.apache.commons.lang.builder.ToStringBuilder;

public class AnisotropicVariogramParameters implements MementoProvider {
	
	/**
	 * Without an angle argument the angle is 0 and the dimension is 3.
	 */
	public static AnisotropicVariogramParameters create(
		VariogramType type, double range, double sill, double nugget, double scale
	) {
		return new AnisotropicVariogramParameters(type, 0.0, range, sill, nugget, scale, 3);
	}

	/**
	 * With an angle in degrees the dimension is 2; both overloads start with the same parameter
	 * types, so only the argument count decides which one runs.
	 */
	public static AnisotropicVariogramParameters create(
		VariogramType type, double angle, double range, double sill, double nugget, double scale
	) {
		return new AnisotropicVariogramParameters(type, angle, range, sill, nugget, scale, 2);
	}
	
	private AnisotropicVariogramParameters(
		VariogramType type, double angle, double range, double sill, double nugget, double scale, int dim
	) {
		this.type = type;
		this.angle = angle;
		// Degrees are converted once here so toVariogram can pass radians without converting on
		// every call.
		this.angleRadians = Math.toRadians(angle);
		this.range = range;
		this.sill = sill;
		this.nugget = nugget;
		this.scale = scale;
		this.dimension = dim;
	}

	public VariogramModel toVariogram() {
		return type.buildFunction(angleRadians, range, sill, nugget, scale, dimension);
	}
	
	@Override
	public String toString() {
		return ToStringBuilder.reflectionToString(this);
	}
	
	/**
	 * True only when nugget is nonzero and range and sill are not both zero, as judged by
	 * MathUtil.isZero; e.g. range 5, sill 0, nugget 1 gives true, while range 0, sill 0, nugget 1
	 * gives false.
	 */
	public boolean isDegenerate() {		
		return !(MathUtil.isZero(range) && MathUtil.isZero(sill)) && !MathUtil.isZero(nugget);
	}
	
	public AnistropicVariogramModelParametersMemento toMemento() throws SerialisationException {
		return (AnistropicVariogramModelParametersMemento) Memento.getForInstance(this, AnistropicVariogramModelParametersMemento.class);
	}

	/* (non-Javadoc)
	 * @see com.valrinix.util.serialisation.MementoProvider#getMemento()
	 */
	@Override
	public Memento getMemento() throws SerialisationException {
		return toMemento();
	}

	public final double angle;
	public final double angleRadians;
	public final double range;
	public final double sill;
	public final double nugget;
	public final double scale;
	public final int dimension;
	public final VariogramType type;
}
