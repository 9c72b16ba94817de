/*
 * Another empty subclass of Units, with no members of its own.
 */
package com.valrinix.experimental.interpolation;

public class DefaultInterpolation extends Units
{
}
