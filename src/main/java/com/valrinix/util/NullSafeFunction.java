package com.valrinix.util;

import fj.F;

final class NullSafeFunction implements F {
    final F delegate;

    NullSafeFunction(F delegate0) {this.delegate = delegate0;}

    @Override
    public Object f(Object o) {return o == null ? null : delegate.f(o);}
}
