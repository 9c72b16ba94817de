/*
 * Function mapping any object to Boolean true exactly when it is non-null.
 */
package com.valrinix.util;

import fj.F;

final class NotNullPredicate implements F {
	public Boolean test(Object o) {
		return o!=null;
	}
	@Override
	public Object f(Object o) {
		return this.test(o);
	}
}
