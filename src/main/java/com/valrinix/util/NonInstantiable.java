package com.valrinix.util;

/* package */ abstract class NonInstantiable
{
    private NonInstantiable(){}

    // Lets subclasses reach the private constructor.
    NonInstantiable(AccessMarker marker)
    {
        this();
    }
}
