/*
 * Declares the one accessor for a function's domain curve provider, which RangeProvider extends
 * with a codomain.
 */
package com.valrinix.experimental.interpolation;

public interface DomainProvider {

    CurveProvider getDomain();
}
