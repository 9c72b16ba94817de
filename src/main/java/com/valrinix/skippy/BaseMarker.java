package com.valrinix.skippy;

public abstract class BaseMarker {

} // end class BaseMarker
