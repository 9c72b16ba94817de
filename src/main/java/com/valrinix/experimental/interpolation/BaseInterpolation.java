/*
 * An empty subclass of Units that adds no state or behaviour of its own.
 */
package com.valrinix.experimental.interpolation;

public class BaseInterpolation extends Units
{
}
