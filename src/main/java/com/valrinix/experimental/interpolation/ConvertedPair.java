/*
 * Implements RangeProvider by giving the domain curve to AbstractCurve and keeping the target
 * curve here. getTarget and getCodomain return the same field.
 */
package com.valrinix.experimental.interpolation;

/**
 * Pairs a source curve with a target curve.
 */
public class ConvertedPair extends AbstractCurve implements RangeProvider {
	
	protected final CurveProvider target;
	
	
	public static RangeProvider of(CurveProvider source, CurveProvider target) {
		return new ConvertedPair(source, target);
	}
	
	
	public ConvertedPair(CurveProvider source, CurveProvider target) {
		super(source);
		this.target = target;
	}
	
	
	/**
	 * Rebuilds an existing range from its domain and codomain.
	 */
	public ConvertedPair(RangeProvider range) {
		this(range.getDomain(), range.getCodomain());
	}
	
	
	@Override
	public CurveProvider getTarget() {
		return target;
	}
	
	
	@Override
	public CurveProvider getCodomain() {
		return target;
	}
	
}
