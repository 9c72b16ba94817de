/*
 * Keeps the domain space handed in at construction and returns it from getDomain; the second
 * constructor copies the domain out of another DomainProvider.
 */
package com.valrinix.experimental.interpolation;

/**
 * An encapsulation of a numerical function.
 */
public abstract class AbstractCurve implements DomainProvider {
	protected final CurveProvider domainSpace;

	 @Override
	 public CurveProvider getDomain() {
		return domainSpace;
	}

	public AbstractCurve(final CurveProvider domainSpace) {
		super();
		this.domainSpace = domainSpace;
	}

	public AbstractCurve(final DomainProvider provider) {
		this(provider.getDomain());
	}

	/**
	 * Static and mutable, so one value is shared by every curve instance.
	 */
	public static boolean debugEnabled = false;
}
