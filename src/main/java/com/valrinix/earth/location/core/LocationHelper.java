/*
 * A public class that declares no fields or methods.
 */
package com.valrinix.earth.location.core;

public class LocationHelper
{
}
