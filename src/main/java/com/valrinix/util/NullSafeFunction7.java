/*
 * Wraps a seven-argument function so that a null in any argument yields null without calling the
 * delegate.
 */
package com.valrinix.util;

import fj.F7;

final class NullSafeFunction7 implements F7 {
	final F7 delegate;
	NullSafeFunction7(F7 delegate) {
		this.delegate = delegate;
	}
	@Override
	public Object f(Object a, Object b, Object c, Object d, Object e, Object f, Object g) {
		if (a==null || b==null || c==null || d==null || e==null || f==null || g==null) 
			return null;
		return delegate.f(a, b, c, d, e, f, g);
	}
}
