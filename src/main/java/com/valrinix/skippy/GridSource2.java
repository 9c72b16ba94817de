/*
 * Abstract node type with no members beyond Node2; subclasses define the children and the
 * behaviour.
 */
package com.valrinix.skippy;

public abstract class GridSource2 extends Node2
{
}
