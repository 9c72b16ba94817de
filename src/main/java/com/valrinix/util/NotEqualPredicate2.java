/*
 * Two-argument function returning the negation of the wrapped ValueWrapper's valuesEqual for its
 * arguments, boxed as a Boolean.
 */
package com.valrinix.util;

import fj.F2;

final class NotEqualPredicate2 implements F2 {
	NotEqualPredicate2(ValueWrapper v){
		predicate = v;
	}
    public Boolean isNotEqual(final Object arg0, final Object arg1) {
        return Boolean.valueOf(!predicate.valuesEqual(arg0, arg1));
    }
	
    @Override
    public Object f(final Object a, final Object b) {
        return isNotEqual(a, b);
    }
    
    final ValueWrapper predicate;
}
