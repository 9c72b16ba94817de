package com.valrinix.experimental.interpolation;

import fj.F;
import fj.Function;

/**
* Composes the given function through fj's curried Function.compose.
*
* @see Function#compose()
*/
final class FunctionComposer <A, B, C> implements F<F<B,C>,F<A, C>> {
	public F<A, C> compose (final F<B, C> g) {
		return (F) Function.<A, B, C>compose ().f (g);
	}

	@Override
	public F<A, C> f (final F<B, C> g) {
		return compose (g);
	}
}
