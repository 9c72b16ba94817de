/*
 * An Enumeration that is always empty. hasMoreElements returns false, and nextElement returns null
 * through nextName instead of throwing. The Refreshable owner is stored but never read here.
 */
package com.valrinix.earth.curve.ui;

import com.valrinix.earth.curve.Refreshable;

import java.util.Enumeration;

class EmptyEnumeration implements Enumeration 
{
    final Refreshable owner;

    EmptyEnumeration(final Refreshable object) {
        owner = object;
    }

    @Override
    public boolean hasMoreElements() {
        return false;
    }
    public String nextName() {
        return null;
    }
    @Override
    public Object nextElement() {
        return nextName();
    }
}
