package com.valrinix.romulus;

/**
 * Marker argument of the package-private constructors through which {@link TraceDataSet}, its channels and its
 * iterator are built from one another.
 */
class AccessMarker
{

    /**
     * It carries no state. Its only role is to select those constructors.
     */
    AccessMarker()
    {
    }
}
