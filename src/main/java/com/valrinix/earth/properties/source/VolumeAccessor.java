/*
 * Point read and write access to a grid property by coordinate.
 */
package com.valrinix.earth.properties.source;

interface VolumeAccessor
{

    public abstract double evaluate(double x, double y, double z);

    public abstract void set(double x, double y, double z, double value);
}
