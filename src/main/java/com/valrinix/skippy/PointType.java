/*
 * Abstract Node2 subclass that adds no members and has only an empty constructor.
 */
package com.valrinix.skippy;

public abstract class PointType extends Node2
{
	public PointType()
	{
	}
}
