package com.valrinix.lib.math.kriging.variograms;

import java.util.ArrayList;
import java.util.List;

import com.valrinix.process.function.Function2;

public class VariogramParameters {
	
	VariogramParameters(VariogramType type, double nugget, double range, double sill, double scale, 
		boolean equalRange, boolean levelNugget, boolean levelScale, int dimension) 
	{
		this(type, nugget, range, sill, scale, 
			equalRange, levelNugget, levelScale, true, dimension, "");
	}
	
	VariogramParameters(VariogramType type, double nugget, double range, double sill, double scale, 
		boolean equalRange, boolean levelNugget, boolean levelScale, boolean fixed, int dimension, String name) 
	{
		this.type = type;
		this.nugget = nugget;
		this.range = range;
		this.sill = sill;
		this.scale = scale;
		this.hasNuggetFlag = equalRange;
		this.hasRangeFlag = levelNugget;
		this.hasSillFlag = levelScale;
		this.fixed = fixed;
		this.dimension = dimension;
		this.name = name;
	}
	
	public String getName() {
		return this.name;
	}
	
	@Override
	public String toString() {
		if (this.dimension == 2) {
			return String.format(messages[1],
				Partial2DParameters.class.getSimpleName(),
				type, nugget, range, sill, scale, hasNuggetFlag, 
				hasRangeFlag, createFunctionList());
		} else {
			return String.format(messages[2],
				Partial3DParameters.class.getSimpleName(),
				type, range, sill, scale, hasNuggetFlag, 
				hasRangeFlag, hasSillFlag, createFunctionList());
		}
	}

	public List createFunctionList() {
		return (this.dimension == 2) 
			? new BasicFunctionChain(this)
			: new ExtendedFunctionChain(this);
	}

	public boolean hasNugget() {
		return scale != 0.0;
	}

	public boolean hasEqualRange() {
		return range == sill;
	}

	/**
	 * @return the type
	 */
	public VariogramType getType() {
		return type;
	}
	

	public void addFunction(Function2 function) {
		functions.add(function);
	}

	/**
	 * @param values the values to set
	 */
	public void setValues(double[] values) {
		this.values = values;
	}
	
	public double[] getValues() {
		return values;
	}
	
	public double getMin() {
		if (values==null) {
			return Double.NaN;
		}
		return values[0];
	}
	
	public double getMax() {
		if (values==null) {
			return Double.NaN;
		}
		return values[1];
	}

	public boolean isEnabled() {
		return enabled;
	}
	
	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	
	public final VariogramType type;
	public final double nugget;
	public double range;
	public double sill;
	public final double scale;
	public final boolean hasNuggetFlag;
	public final boolean hasRangeFlag;
	public final boolean hasSillFlag;
	private double[] values;
	private boolean enabled = true;
	private final List functions = new ArrayList();
	private final int dimension;
	private String name;
	private final boolean fixed;

	public AnisotropicVariogramParameters toParameters(double angle) {
		double newScale = angle * scale / 100;
		double newSill = this.sill;
		double newRange = this.range;
		double newNugget = nugget;
		VariogramType type = getType();
		if(this instanceof Partial2DParameters) {
			return AnisotropicVariogramParameters.create(
				type, newNugget,
				newRange, newSill, angle, newScale);
		} else if(this instanceof Partial3DParameters) {
			return AnisotropicVariogramParameters.create(
				type, newRange, newSill, angle, newScale);
		} else {
			throw new UnsupportedOperationException(messages[0]
			                                			+ this.getClass().getName());
		}
	}
	
	static boolean isFixed(final VariogramParameters p) {
		return p.fixed;
	}
	
	static List getFunctions(final VariogramParameters fp) {
		return fp.functions;
	}

	static String getNameOf(VariogramParameters fp) {
		return fp.name;
	}
	
	private static String[] messages = {decode(toXorChars("")) ,decode(toXorChars("")), decode(toXorChars("")),};
	private static char[] toXorChars(String s) {
	    char[] source = ((String)s).toCharArray();
	    if(source.length == 1) {
	    	source[0]^=103;
	    }
	    return source;
	}
		private static String decode(char[] array) {
			for (int i = 0, len2 = array.length; i < len2; ++i) {
				array[i]^=("@?\u0002\u0011g").charAt(i%5);
			}
			return new String((char[])array).intern();
		}
		}
